/*
 * Plugs the Teads SDK into the banner chain as one ad network. The constructor reads whether the
 * placement is "infeed" (native) or "inread". showBanner builds consent and page settings, creates
 * the matching placement and requests an ad with this object as listener. The SDK callbacks report
 * back to the owning TCCBannerRequest: a received ad goes to onBannerNativeShow or
 * onBannerInReadShow and is tracked as a success, while a failure or an unsupported setup asks the
 * request for the next network. The cancelled and inReadReceived flags are shared between
 * showBanner and the callbacks and decide whether a late response still shows an ad or falls back.
 * The two static helpers build views for ads received this way.
 */
package com.tcc.android.common.banner;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.tcc.android.common.Util;
import com.tcc.android.tmw.R;

import org.json.JSONObject;
import org.prebid.mobile.TargetingParams;

import tv.teads.sdk.AdOpportunityTrackerView;
import tv.teads.sdk.AdPlacementSettings;
import tv.teads.sdk.AdRatio;
import tv.teads.sdk.AdRequestSettings;
import tv.teads.sdk.InReadAd;
import tv.teads.sdk.InReadAdModelListener;
import tv.teads.sdk.InReadAdPlacement;
import tv.teads.sdk.NativeAd;
import tv.teads.sdk.NativeAdListener;
import tv.teads.sdk.NativeAdPlacement;
import tv.teads.sdk.TeadsSDK;
import tv.teads.sdk.renderer.InReadAdView;
import tv.teads.sdk.renderer.MediaView;
import tv.teads.sdk.renderer.NativeAdView;
import tv.teads.sdk.utils.userConsent.TCFVersion;

import app.banner.BannerNetworkBase;

public class TCCBannerNetworkTeads extends BannerNetworkBase implements NativeAdListener , InReadAdModelListener {

    /**
     * Holds "infeed" or "inread" once setType accepts it and stays null otherwise, which
     * showBanner treats as an unsupported type.
     */
    public String teadsType;

    /**
     * Set by showBanner or loadInterstitial; every SDK callback reads it, so the callbacks depend
     * on one of those having run first.
     */
    public TCCBannerRequest request;

    /**
     * Set by cancel and checked before a received ad is shown or the next network is tried, so a
     * cancelled load neither shows an ad nor falls back.
     */
    public boolean cancelled = false;

    public String pageUrl = "";

    /**
     * The placement created by the current showBanner is stored here, and only the field matching
     * teadsType is set.
     */
    public NativeAdPlacement nativePlacement;
    public InReadAdPlacement inReadPlacement;

    /**
     * Set when the first in-read ad arrives; once it is true, onFailToReceiveAd no longer moves to
     * the next network.
     */
    public Boolean inReadReceived = false;

    /**
     * A missing or unsupported "teads_type" leaves teadsType unset, and exceptions from the JSON
     * are dropped. showBanner then treats the source as unsupported and moves to the next network.
     */
    public TCCBannerNetworkTeads(JSONObject json) {
        super(json);
        try {

            if (json.has("teads_type"))
                this.setType(json.getString("teads_type"));


        } catch (Exception e) {
        }
    }

    /**
     * Built from the unit alone, so teadsType stays null and showBanner skips this network unless
     * setType is called afterwards.
     */
    public TCCBannerNetworkTeads(String unit) {
        super(unit);
    }

    /**
     * Creates the view with the root view's context and binds the in-read ad to it; the view is
     * not added to rootView.
     */
    public static InReadAdView createInReadAdView(InReadAd inReadAd, ViewGroup rootView) {
        InReadAdView adView = new InReadAdView(rootView.getContext());
        adView.bind(inReadAd);
        return adView;
    }

    /**
     * w and h are in pixels. If both are 0 the layout's own size is kept; otherwise a side of 0 or
     * less becomes MATCH_PARENT. The view is inflated without being attached to rootView.
     */
    public static NativeAdView createNativeAdView(String type, NativeAd nativeAd, int w, int h, ViewGroup rootView) {
        LayoutInflater inflater = (LayoutInflater) rootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.banner_native_teads, rootView, false);

        if (w != 0 || h != 0) {

            if (w <= 0)
                w = ViewGroup.LayoutParams.MATCH_PARENT;

            if (h <= 0)
                h = ViewGroup.LayoutParams.MATCH_PARENT;

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
            adView.setLayoutParams(lp);
        }

        // h is converted to dp before the check. For example, h=750 at density 3.0 gives 250, so
        // the media view is shown; an h of 0 or MATCH_PARENT (-1) rounds to 0 and keeps the media
        // hidden.
        int adHeight = Math.round(h / rootView.getResources().getDisplayMetrics().density);
        if (adHeight >= 250) {
            MediaView mediaView = adView.findViewById(R.id.teads_native_media);
            if (mediaView != null) {
                mediaView.setMediaScale(nativeAd.getMediaScale());
                mediaView.setVisibility(View.VISIBLE);
            }
        }

        // The layout's own icon view is made visible only when the ad's icon supplies no view.
        if (nativeAd.getIcon().getView() == null) {
            ImageView icon = adView.findViewById(R.id.teads_native_icon);
            if (icon != null) {
                icon.setVisibility(View.VISIBLE);
            }
        }

        adView.bind(nativeAd);

        return adView;
    }

    /**
     * Returns false for a null configuration or when executeStart("teads") returns false;
     * otherwise the result of isAlredyStarted("teads") decides.
     */
    @Override
    public boolean checkSDKEnable(TCCBanner bannerConfiguration) {
        if (bannerConfiguration == null)
            return false;

        //Init teads & check
        if (bannerConfiguration.executeStart("teads")) {

            return bannerConfiguration.isAlredyStarted("teads");

        }

        return false;
    }

    @Override
    public boolean isNative() {
        return this.isNative;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Only stores the request and the page URL and requests no ad. Because showInterstitial
     * returns false, TCCBannerRequest.showInterstitial then opens the intent itself.
     */
    @Override
    public void loadInterstitial(TCCBannerRequest request, String pageUrl) {
        this.request = request;
        this.pageUrl = pageUrl;
    }

    @Override
    public boolean showInterstitial(Intent intent) {
        return false;
    }

    public void setCoperturaMap(String coverageMap) {
        this.coverageByHour = BannerNetworkBase.parseCoverageMap(coverageMap);
    }

    public void setCopertura(int copertura) {
        this.coverage = copertura;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setIsNative(boolean isNative) {
        this.isNative = isNative;
    }

    /**
     * Returns the unit, the same value getID returns.
     */
    @Override
    public String getVastUrl() {
        return unit;
    }

    public String getID() {
        return unit;
    }

    public int getTrackMode() {
        return trackMode;
    }

    @Override
    public String getSize() {
        return size;
    }

    /**
     * Stores the request and URL for the callbacks, then sends a request for the configured type.
     * If no request is sent, it falls back at once. The unit must be empty or a decimal integer,
     * because Integer.parseInt throws NumberFormatException otherwise.
     */
    @Override
    public void showBanner(TCCBannerRequest request, String pageUrl) {
        this.request = request;
        this.pageUrl = pageUrl;

        AdPlacementSettings.Builder builder = new AdPlacementSettings.Builder();
        // Consent comes from Prebid's TargetingParams. The flag is "1" only when isSubjectToGDPR
        // is exactly TRUE and "0" otherwise, including null. A null consent string becomes empty,
        // and TCF v2 and the configuration's CMP SDK id are passed along.
        builder.userConsent(Boolean.TRUE.equals(TargetingParams.isSubjectToGDPR()) ? "1" : "0", (TargetingParams.getGDPRConsentString() != null ? TargetingParams.getGDPRConsentString() : ""), TCFVersion.V2, this.request.getBannerConfiguration().getCmpSdkID());
        AdPlacementSettings adPlacementSettings = builder.build();

        AdRequestSettings.Builder builderRequest = new AdRequestSettings.Builder();
        builderRequest.pageSlotUrl(pageUrl);
        AdRequestSettings settings = builderRequest.build();

        // Stays true unless a placement request is sent, which happens for an empty unit or an
        // unsupported type.
        boolean skip = true;

        if (!unit.isEmpty()) {

            int pid = Integer.parseInt(unit);

            // String.valueOf turns a null teadsType into "null", so the switch reaches default
            // instead of throwing.
            switch (String.valueOf(teadsType)) {
                case "infeed":
                    Log.d("TCCADS " + this.request.getUUID() + " " + request.getZona(), "1 request teads-infeed (" + unit + ")");
                    skip = false;
                    nativePlacement = TeadsSDK.INSTANCE.createNativePlacement(this.request.getContext(), pid, adPlacementSettings);
                    // This object is the listener, so the result arrives through the callback
                    // methods below.
                    nativePlacement.requestAd(settings, this);
                    break;
                case "inread":
                    Log.d("TCCADS " + this.request.getUUID() + " " + request.getZona(), "1 request teads-inread (" + unit + ")");
                    skip = false;
                    inReadPlacement = TeadsSDK.INSTANCE.createInReadPlacement(this.request.getContext(), pid, adPlacementSettings);
                    inReadPlacement.requestAd(settings, this);
                    break;
                default:
                    Log.w("TCCADS " + this.request.getUUID() + " " + this.request.getZona(), "1 teads type [" + teadsType + "] non supportato");
            }
        }

        // A cancelled load does nothing here. Otherwise the next network is tried with backup
        // allowed, and the skip is tracked as an error. For example, with teadsType null the
        // default branch leaves skip true, which leads to showNextBanner and a track reading
        // "Teads type [null] ...".
        if (!this.cancelled && skip) {
            this.request.showNextBanner(this.pageUrl, true);
            this.request.sendTrack(this.getID(), this.getTrackMode(), this.getTrack(), this.request.getPagina(), "Teads type [" + teadsType + "] non supportato");
        }
    }


    /**
     * Falls back to the next network with backup allowed and sends an error track, unless the load
     * was cancelled or an in-read ad has already arrived. The log line runs before that check, so
     * it needs request even when the load is cancelled.
     */
    @Override
    public void onFailToReceiveAd(String error) {
        Log.d("TCCADS " + this.request.getUUID() + " " + request.getZona(), "3 teads response fail to receive ad [" + error + "]");

        if (this.cancelled || this.inReadReceived)
            return;

        this.request.showNextBanner(this.pageUrl, true);

        this.request.sendTrack(this.getID(), this.getTrackMode(), this.getTrack(), this.request.getPagina(), error);
    }

    /**
     * Reports the error as a content event and as an error track. Unlike onFailToReceiveAd, it
     * does not move to the next network.
     */
    @Override
    public void onAdError(int err, String description) {
        Log.d("TCCADS " + this.request.getUUID() + " " + request.getZona(), "3 teads response ad error [" + err + "] " + description);

        Util.sendFBContentEvent(this.request.getContext(), "banner_teads", "onAdError-" + this.request.getUUID(), "Teads error [" + err + "] " + description);

        this.request.sendTrack(this.getID(), this.getTrackMode(), this.getTrack(), this.request.getPagina(), "Teads onAdError-" + this.request.getUUID() + " (" + err + ") " + description);
    }

    /**
     * Passes the native ad to the request, which records the frequency-cap timestamp and notifies
     * the listener, then sends a success track (null error).
     */
    @Override
    public void onAdReceived(NativeAd nativeAd) {
        Log.d("TCCADS " + this.request.getUUID() + " " + request.getZona(), "3 teads response native (request identifier: " + nativeAd.getRequestIdentifier() + ")");

        if (this.cancelled)
            return;

        this.request.onBannerNativeShow(nativeAd);

        this.request.sendTrack(this.getID(), this.getTrackMode(), this.getTrack(), this.request.getPagina(), null);
    }

    /**
     * Forwards the SDK's opportunity tracker view to the request, which passes it to its listener.
     */
    @Override
    public void adOpportunityTrackerView(AdOpportunityTrackerView adOpportunityTrackerView) {
        this.request.onTeadsAdOpportunityTrackerView(adOpportunityTrackerView);
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
        Log.d("TCCADS " + this.request.getUUID() + " " + request.getZona(), "onAdClosed");
    }

    @Override
    public void onAdExpandedToFullscreen() {
        Log.d("TCCADS " + this.request.getUUID() + " " + request.getZona(), "onAdExpandedToFullscreen");
    }

    @Override
    public void onAdCollapsedFromFullscreen() {
        Log.d("TCCADS " + this.request.getUUID() + " " + request.getZona(), "onAdCollapsedFromFullscreen");
    }

    /**
     * inReadReceived is set before the cancel check, so a later failure callback stays ignored
     * even for a cancelled load.
     */
    @Override
    public void onAdReceived(@NonNull InReadAd inReadAd, @NonNull AdRatio adRatio) {
        Log.d("TCCADS " + this.request.getUUID() + " " + request.getZona(), "3 teads response inread (request identifier: " + inReadAd.getRequestIdentifier() + ")");

        this.inReadReceived = true;

        if (this.cancelled)
            return;

        this.request.onBannerInReadShow(inReadAd, adRatio);

        this.request.sendTrack(this.getID(), this.getTrackMode(), this.getTrack(), this.request.getPagina(), null);
    }

    @Override
    public void onAdRatioUpdate(@NonNull AdRatio adRatio) {
        Log.d("TCCADS " + this.request.getUUID() + " " + request.getZona(), "AD RATIO UPDATE");
    }

    /**
     * Accepts only "infeed", which also marks the network as native, and "inread". Any other value
     * is ignored and keeps the previous teadsType. A null type makes the String switch throw
     * NullPointerException, which the JSON constructor swallows.
     */
    public void setType(String type) {
        switch (type) {

            case "infeed":
                this.teadsType = type;
                this.setIsNative(true);
                break;
            case "inread":
                this.teadsType = type;
                break;
        }
    }
}
