/*
 * Runs one ad request for a named zone on a page. It copies the zone's network list, picks
 * networks at random by coverage, and follows a fallback chain until a network shows an ad, the
 * single backup is used, or the listener receives onEmptyBanner. Networks call back into this
 * object: showNextBanner on failure and the onBanner...Show methods on success. A per-zone
 * frequency cap persists across requests as the time of the last shown ad in the default
 * SharedPreferences. canShowBanner must run before setLastTimeRequest, because it sets the
 * frequencyCap that setLastTimeRequest checks. Interstitials take a separate path that loads one
 * network and later opens the target intent.
 */
package com.tcc.android.common.banner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.tcc.android.tmw.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import tv.teads.sdk.AdOpportunityTrackerView;
import tv.teads.sdk.AdRatio;
import tv.teads.sdk.InReadAd;

import app.banner.BannerNetworkBase;
import banner.TrackSender;

public class TCCBannerRequest {

    public static final String BANNER_ZONE_320x50 = "320x50";
    public static final String BANNER_ZONE_320x50_INLINE = "320x50_inline";
    public static final String BANNER_ZONE_300x250_INLINE = "300x250_inline";

    public static final String BANNER_ZONE_ARTICLE_INLINE = "article_inline";
    public static final String BANNER_ZONE_LIST_INLINE = "list_inline";

    public static final String BANNER_ZONE_PREROLL = "preroll";
    public static final String BANNER_ZONE_INTERSTITIAL = "interstitial";

    public static final String BANNER_ZONE_PREFIX_SEPARATOR = "*";

    public final Context context;
    public final String zona;
    public final String pagina;
    public final String uuid;
    public final String serial;
    public final TCCBanner banner;
    public final TCCBannerZona zonaConfig;
    /**
     * Working copy of the zone's networks; selectNetwork removes each pick, so no network is
     * chosen twice within one request.
     */
    public ArrayList networks = new ArrayList();
    /**
     * The network for the next or current showBanner, set in advance by preloadNextBanner or
     * chosen in showNextBanner.
     */
    public BannerNetworkBase preloadBanner;
    /**
     * Set only by loadNextInterstitial, and asked first by showInterstitial.
     */
    public BannerNetworkBase activeBanner;
    /**
     * Used at most once, then cleared by showNextBanner.
     */
    public BannerNetworkBase backup;
    public TCCBannerRequestListener listener;
    /**
     * Copied from the zone by canShowBanner; 0 disables both the cap check and the timestamp
     * write.
     */
    public int frequencyCap = 0;
    /**
     * True from preloadNextBanner until the next showNextBanner, which then uses preloadBanner
     * instead of selecting again.
     */
    public boolean preloading = false;

    /**
     * With no configuration for the zone, networks stays empty and backup stays null, and
     * loadBanner returns at once.
     */
    public TCCBannerRequest(TCCBanner banner, String zona, String pagina) {
        context = banner.getContext();
        this.zona = zona;
        this.pagina = pagina;
        uuid = UUID.randomUUID().toString();
        this.banner = banner;
        serial = this.banner.getSeriale();
        zonaConfig = this.banner.getZona(zona);

        if (this.zonaConfig != null) {
            backup = this.zonaConfig.getBackup();
            networks = new ArrayList(this.zonaConfig.getNetworks());
        }
    }

    /**
     * Returns true when more than cap seconds have passed since the zone's last shown ad, and
     * false for a blank zone name. For example, with cap 60 and the last ad 30 s ago, 30000 >
     * 60000 is false.
     */
    public final boolean canShowBanner(int cap) {
        this.frequencyCap = cap;

        if (this.frequencyCap == 0)
            return true;

        if (this.zona == null || this.zona.trim().length() <= 0)
            return false;

        // The preference key uses the zone with its first letter upper-cased: "interstitial"
        // becomes "Interstitial", while a leading digit as in "320x50" stays unchanged.
        String zonaName = this.zona.substring(0, 1).toUpperCase() + this.zona.substring(1);

        long lastRequest;

        Date date = new Date();
        long now = date.getTime();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);

        lastRequest = preferences.getLong("tccPreferenceBannerLastRequest" + zonaName, 0l);
        if ((lastRequest == 0) && this.zona.equals(BANNER_ZONE_INTERSTITIAL)) {
            // the first interstitial also waits for a full frequency cap
            this.setLastTimeRequest();
            lastRequest = now;
        }

        // The comparison is strict and in milliseconds, so with cap 60 exactly 60000 ms is not yet
        // enough.
        return (now - lastRequest) > (this.frequencyCap * 1000l);
    }

    /**
     * Walks the list in order and gives each eligible network one roll. nextInt(99) returns 0 to
     * 98, so coverage 30 passes on 30 of 99 rolls, 0 never passes and 99 or more always passes. A
     * network that fails the page, SDK or roll check stays in the list for later calls.
     */
    public final BannerNetworkBase selectNetwork() {

        BannerNetworkBase out = null;
        Random rand = new Random();
        int calc;
        int val;
        int i = 0;

        while (networks.size() > i && out == null) {
            BannerNetworkBase networkConfig = (BannerNetworkBase) networks.get(i);

            // A null page skips the page filter.
            if (this.pagina == null || (networkConfig.checkPagine(this.pagina)))
                if (networkConfig.checkSDKEnable(this.getBannerConfiguration())) {
                    calc = rand.nextInt(99);

                    val = networkConfig.getCopertura();

                    if (calc < val)
                        out = networkConfig;
                }

            i++;
        }

        if (out != null) {
            // non ripropongo all'infinito la stessa rete
            networks.remove(out);
            return out.clone();
        }

        return null;
    }

    public void cancel() {
        if (this.preloadBanner != null)
            this.preloadBanner.cancel();

        if (this.activeBanner != null)
            this.activeBanner.cancel();
    }

    /**
     * Checks run in order: a missing zone or an active frequency cap ends the call silently,
     * without onEmptyBanner; interstitials go to loadNextInterstitial; a 320x50 zone also needs
     * the show_banner_320_50 resource flag.
     */
    public void loadBanner(String pageUrl) {

        if (this.zonaConfig == null)
            return;

        if (!this.canShowBanner(this.zonaConfig.getFrequencyCap()))
            return;

        if (this.zona.equals(BANNER_ZONE_INTERSTITIAL)) {
            this.loadNextInterstitial(pageUrl);
            return;
        }

        if (this.zona.equals(BANNER_ZONE_320x50)) {
            if (!this.context.getResources().getBoolean(R.bool.show_banner_320_50)) {
                return;
            }
        }

        // allowBackup is false on this first attempt; the Teads network passes true when it falls
        // back.
        this.showNextBanner(pageUrl, false);
    }

    /**
     * Uses no backup: when no network is left, the listener gets onEmptyBanner.
     */
    public void loadNextInterstitial(String pageUrl) {
        BannerNetworkBase banner = selectNetwork();

        if (banner != null) {
            Log.d("TCCADS " + this.getUUID() + " " + this.getZona(), "0 get network ");
            banner.loadInterstitial(this, pageUrl);
            this.activeBanner = banner;
        } else {
            if (listener != null) {
                listener.onEmptyBanner(zona);
            }
        }
    }

    /**
     * Each success path writes the zone's timestamp before notifying the listener, so the
     * frequency cap counts from shown ads.
     */
    public void onBannerInReadShow(InReadAd inReadAd, AdRatio adRatio) {
        setLastTimeRequest();
        if (listener != null) {
            listener.onBannerInReadLoaded(this, zona, inReadAd, adRatio);
        }
    }

    public void onBannerShow(View view) {
        setLastTimeRequest();
        if (listener != null) {
            listener.onBannerLoaded(this, zona, view);
        }
    }

    public void onBannerNativeShow(NativeAd nativeAd) {
        setLastTimeRequest();
        if (listener != null) {
            listener.onBannerNativeLoaded(this, zona, nativeAd);
        }
    }

    /**
     * Overload for the Teads native ad; the one above takes the Google Mobile Ads NativeAd.
     */
    public void onBannerNativeShow(tv.teads.sdk.NativeAd nativeAd) {
        setLastTimeRequest();
        if (listener != null) {
            listener.onBannerNativeLoaded(this, zona, nativeAd);
        }
    }

    /**
     * Records only the timestamp, because the listener interface has no preroll callback.
     */
    public void onBannerPrerollShow() {
        setLastTimeRequest();
    }

    public void pause() {
        if (preloadBanner != null) {
            preloadBanner.pause();
        }
        if (activeBanner != null) {
            activeBanner.pause();
        }
    }

    /**
     * Picks the next network in advance and returns false when the cap blocks or no network
     * passes. preloading is set even then, so the next showNextBanner skips selection and goes
     * straight to the backup or onEmptyBanner.
     */
    public boolean preloadNextBanner() {
        if (this.zonaConfig == null || !this.canShowBanner(this.zonaConfig.getFrequencyCap())) {
            this.preloadBanner = null;
        } else {
            this.preloadBanner = this.selectNetwork();
        }

        this.preloading = true;

        return (this.preloadBanner != null);
    }

    public void resume() {
        if (preloadBanner != null) {
            preloadBanner.resume();
        }
        if (activeBanner != null) {
            activeBanner.resume();
        }
    }

    /**
     * Nothing is sent without a URL or with mode 0. For example, mode 2 with a null error gives
     * 2&1=0, so the success is not sent, while mode 3 sends both kinds. Each send runs a
     * TrackSender on a new thread.
     */
    public void sendTrack(String bannerID, int trackMode, String url, String pagina, String error) {
        // bit 1 tracks successes, bit 2 tracks errors
        if ((url == null) || (trackMode == 0)
            || (error == null && (trackMode & 1) != 1)
            || (error != null && (trackMode & 2) != 2)) {
            return;
        }

        Thread enqueueThread = new Thread(new TrackSender(this, pagina, url, error));
        enqueueThread.start();

    }

    /**
     * Writes nothing for a blank zone or when frequencyCap, set by canShowBanner, is 0 or less;
     * apply() stores the value asynchronously.
     */
    public void setLastTimeRequest() {
        if (this.zona == null || this.zona.trim().length() <= 0)
            return;

        if (this.frequencyCap <= 0)
            return;

        String zonaName = this.zona.substring(0, 1).toUpperCase() + this.zona.substring(1);

        Date date = new Date();
        long now = date.getTime();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("tccPreferenceBannerLastRequest" + zonaName, now);
        editor.apply();
    }

    /**
     * Every callback checks the listener for null, so without one the results are dropped.
     */
    public void setLister(TCCBannerRequestListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the active interstitial network handle the intent. If it returns false, throws, or does
     * not exist, the activity is started directly.
     */
    public void showInterstitial(Intent intent) {
        if (this.activeBanner != null) {
            try {
                if (this.activeBanner.showInterstitial(intent)) {
                    return;
                }
            } catch (Exception e) {
            }
        }

        // apertura standard intent se banner non ha nulla da mostrare
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setFlags above replaces any flags already on the intent; NEW_TASK is required to start
        // an activity from a non-activity Context.
        context.startActivity(intent);

    }

    /**
     * Tries the preloaded or newly selected network first, then the backup if allowed and its SDK
     * is enabled, and otherwise tells the listener the zone is empty. A failing network calls back
     * in here, so the chain ends only when selectNetwork has no pick left and the backup is used
     * or absent.
     */
    public void showNextBanner(String pageUrl, boolean allowBackup) {
        if (! this.preloading) {
            this.preloadBanner = this.selectNetwork();
        }
        // Cleared so that only one call uses a preloaded pick.
        this.preloading = false;

        if (this.preloadBanner != null) {
            Log.d("TCCADS " + this.getUUID() + " " + this.getZona(), "0 get network " + this.preloadBanner.getSize());
            this.preloadBanner.showBanner(this, pageUrl);
        } else if (allowBackup && backup != null && backup.checkSDKEnable(this.banner)) {
            this.preloadBanner = backup.clone();
            // Cleared so the backup runs at most once per request.
            backup = null;

            Log.d("TCCADS " + this.getUUID() + " " + this.getZona(), "0 get backup " + this.preloadBanner.getSize());
            this.preloadBanner.showBanner(this, pageUrl);
        } else if (listener != null) {
            listener.onEmptyBanner(zona);
        }
    }

    public TCCBanner getBannerConfiguration() {
        return banner;
    }

    public Context getContext() {
        return context;
    }

    public String getPagina() {
        return pagina;
    }

    public TCCBannerNetworkInterface getPreloadBanner() {
        return preloadBanner;
    }

    public String getUUID() {
        return uuid;
    }

    public String getZona() {
        return zona;
    }

    public void onTeadsAdOpportunityTrackerView(AdOpportunityTrackerView adOpportunityTrackerView) {
        if (listener != null) {
            listener.onBannerInReadAddAdOpportunityTrackerView(adOpportunityTrackerView);
        }
    }

    /**
     * Results of a request; the two onBannerNativeLoaded overloads separate Google Mobile Ads
     * native ads from Teads native ads.
     */
    public interface TCCBannerRequestListener {

        void onEmptyBanner(String zona);

        void onBannerLoaded(TCCBannerRequest tccBannerRequest, String zona, View view);

        void onBannerInReadLoaded(TCCBannerRequest tccBannerRequest, String zona, InReadAd inReadAd, AdRatio adRatio);

        void onBannerNativeLoaded(TCCBannerRequest tccBannerRequest, String zona, NativeAd nativeAd);

        void onBannerNativeLoaded(TCCBannerRequest tccBannerRequest, String zona, tv.teads.sdk.NativeAd nativeAd);

        void onBannerInReadAddAdOpportunityTrackerView(AdOpportunityTrackerView adOpportunityTrackerView);
    }
}
