/*
 * Checks banner setup in two ways. The upper tests start HomeActivity against an ApiStandIn that
 * serves banner.txt and the HTML page written by data(). cacheConfiguration runs the configuration
 * task directly so a start finds a cached configuration, and every test stops its API in finally.
 * The lower tests build TCCBanner from inline JSON and drive TCCBannerRequest with loadBanner and
 * showNextBanner, reading the chosen network through unit() and listener calls through Recorder.
 * Frequency caps are read from per-zone last-request times kept in the default SharedPreferences.
 */
package com.tcc.android.common.banner;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.Util;
import com.tcc.android.common.articles.ListArticlesFragment;
import com.tcc.android.common.banner.data.BannerDefault;
import com.tcc.android.tmw.HomeActivity;
import com.tcc.android.tmw.Screens;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.banner.BannerNetworkBase;
import stub.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Banner configuration, waterfall and the rules that keep a network or a banner out: the app's
 * TCCBannerConfiguration download from the API stand-in, TCCBannerRequest on started screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TCCBannerTest {

    /**
     * The HTML backup unit; the fixture banner-home.html holds the "Ad home" body the fallback
     * test looks for in the loaded page.
     */
    static final String HTML_UNIT = "https://tmw.banner.v1.api.example/html?name=home";

    /** 320x50: Google Ad Manager, then Google native, then the HTML backup; one interstitial zone. */
    static final String CONFIGURATION = "seriale: 7\nsdk: google\nsdk: prebid host=https://pbs.example/auction id=acc-1\n\n"
            + "zone: 320x50\nfrequency_cap: 0\n"
            + "network: tipo=dfp unita=/1/home copertura=100\n"
            + "network: tipo=native unita=/1/home-native copertura=100 size=320x50\n"
            + "backup: tipo=html unita=" + HTML_UNIT + " copertura=100 html_height=50\n\n"
            + "zone: interstitial\nnetwork: tipo=dfp unita=/1/inter copertura=100\n";

    /**
     * Each data() call adds a new subfolder here, deleted with the rest after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the banner configuration and the HTML page into a new subfolder and returns it, so a
     * test can add more files, such as articles.txt in the list test.
     */
    File data(String banner) throws Exception {
        File d = tmp.newFolder();
        Files.writeString(new File(d, "banner.txt").toPath(), banner);
        Files.writeString(new File(d, "banner-home.html").toPath(), "<html><body>Ad home</body></html>");
        return d;
    }

    /** The configuration a previous start downloaded and cached, taken by the app's own task. */
    static void cacheConfiguration(TCCApplication app) {
        // doInBackground is called straight on the test thread, so the configuration is fetched
        // and cached before the activity starts; a null result fails the test.
        assertTrue(new TCCBannerConfiguration(app).new BannerAsyncTask(null).doInBackground() != null);
    }

    @Test
    public void firstStartBuildsZonesAndNetworksFromTheConfiguration() throws Exception {
        ApiStandIn api = new ApiStandIn(data(CONFIGURATION)).start();
        try {
            HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
            TCCApplication app = (TCCApplication) a.getApplication();
            assertTrue(Screens.waitFor(() -> app.banner != null && app.cmpChecked));

            TCCBanner banner = app.getBanner(a);
            assertEquals("7", banner.getSeriale());
            assertEquals("https://pbs.example/auction", banner.getPrebid("host"));
            assertTrue(banner.isAlredyStarted(TCCBanner.SDK_GOOGLE));
            List<BannerNetworkBase> networks = banner.getZona("320x50").getNetworks();
            assertEquals(2, networks.size());
            assertTrue(networks.get(0) instanceof TCCBannerNetworkGoogleDfp);
            assertTrue(networks.get(1) instanceof TCCBannerNetworkGoogleNative);
            assertEquals(HTML_UNIT, ((TCCBannerNetworkHtml) banner.getZona("320x50").getBackup()).getID());
            assertEquals(86400, banner.getZona("interstitial").getFrequencyCap());
            // without a "cmp" in the configuration the consent counts as checked, and stays so
            assertTrue(Util.isCMPChecked(app));
            // The configuration request is matched by its host prefix and an istablet parameter of
            // "false" on this test's screen.
            assertTrue(api.requests().stream().anyMatch(r -> r.host().startsWith("tmw.banner.") && "false".equals(r.param("istablet"))));
        } finally {
            api.stop();
        }
    }

    @Test
    public void zoneFallsBackToTheHtmlBannerInThe320x50Slot() throws Exception {
        ApiStandIn api = new ApiStandIn(data(CONFIGURATION)).start();
        try {
            TCCApplication app = (TCCApplication) RuntimeEnvironment.getApplication();
            cacheConfiguration(app);
            Util.isCMPChecked(app, true);

            HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Ad Manager and native find no ad: the request ends in the backup, whose HTML goes to its WebView
            assertTrue(Screens.waitFor(() -> a.banner320x50Request.getPreloadBanner() instanceof TCCBannerNetworkHtml
                    && shadowOf(((TCCBannerNetworkHtml) a.banner320x50Request.getPreloadBanner()).webView).getLastLoadDataWithBaseURL() != null));
            WebView webView = ((TCCBannerNetworkHtml) a.banner320x50Request.getPreloadBanner()).webView;
            ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
            assertTrue(page.data.contains("Ad home"));
            assertEquals(0, a.bannerContainer.getChildCount());

            // the WebView engine ends the page load
            shadowOf(webView).getWebViewClient().onPageFinished(webView, page.baseUrl);
            // Only after onPageFinished does the WebView become the container's first child, with
            // both the WebView and the container visible.
            assertSame(webView, a.bannerContainer.getChildAt(0));
            assertEquals(View.VISIBLE, webView.getVisibility());
            assertEquals(View.VISIBLE, a.bannerContainer.getVisibility());
            // a tapped link opens outside the banner
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.shop.example/offerta"));
            Intent link = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("https://www.shop.example/offerta", link.getDataString());
        } finally {
            api.stop();
        }
    }

    @Test
    public void premiumUserGetsNoBanner() throws Exception {
        ApiStandIn api = new ApiStandIn(data(CONFIGURATION)).start();
        try {
            TCCApplication app = (TCCApplication) RuntimeEnvironment.getApplication();
            cacheConfiguration(app);
            Util.isCMPChecked(app, true);
            app.premium = true;

            HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
            assertNull(a.banner320x50Request);
            assertEquals(0, a.bannerContainer.getChildCount());
            assertNull(app.getBanner(a));
        } finally {
            api.stop();
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void listInlineZoneAddsAnAdRowAtItsPosition() throws Exception {
        // The zone code list_inline*1 with position home|1 is expected to put an ad row at index 1
        // of the list, between the two articles.
        File d = data("sdk: google\n\nzone: list_inline*1\nsize: 320x50\nposition: home|1\n"
                + "network: tipo=html unita=" + HTML_UNIT + " copertura=100 size=320x50\n");
        Files.writeString(new File(d, "articles.txt").toPath(),
                "id: 1\nsection: Calcio\ndate: today-1 09:30\ntitle: Primo\nurl: https://www.news.example/news/1\n\nid: 2\nsection: Calcio\ndate: today-1 08:00\ntitle: Secondo\nurl: https://www.news.example/news/2\n");
        ApiStandIn api = new ApiStandIn(d).start();
        try {
            TCCApplication app = (TCCApplication) RuntimeEnvironment.getApplication();
            cacheConfiguration(app);
            Util.isCMPChecked(app, true);

            HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The wait checks, in order, that the adapter exists, has more than two rows, holds a
            // BannerDefault at index 1, and that this row's HTML network has loaded its page.
            ListArticlesFragment f = (ListArticlesFragment) a.pagerAdapter.getRegisteredFragment(1);
            assertTrue(Screens.waitFor(() -> f.adapter != null && f.adapter.getItemCount() > 2 && f.adapter.getItem(1) instanceof BannerDefault
                    && ((BannerDefault) f.adapter.getItem(1)).request.getPreloadBanner() instanceof TCCBannerNetworkHtml
                    && shadowOf(((TCCBannerNetworkHtml) ((BannerDefault) f.adapter.getItem(1)).request.getPreloadBanner()).webView).getLastLoadDataWithBaseURL() != null));
            BannerDefault row = (BannerDefault) f.adapter.getItem(1);
            // The row keeps the full zone code, with its *1 suffix.
            assertEquals("list_inline*1", row.getZona());
            WebView webView = ((TCCBannerNetworkHtml) row.request.getPreloadBanner()).webView;

            // As on the home screen, the row's container receives the WebView only after the page
            // finishes.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, HTML_UNIT);
            assertSame(webView, ((ViewGroup) row.container).getChildAt(0));
        } finally {
            api.stop();
        }
    }

    // ---------------------------------------------------------------- rules of TCCBannerRequest

    /** What a request hands its listener. */
    static class Recorder implements TCCBannerRequest.TCCBannerRequestListener {
        /**
         * Only empty and loaded callbacks are recorded, as "empty <zona>" or "loaded <zona>" in
         * arrival order; the other callbacks record nothing.
         */
        final List<String> events = new ArrayList<>();

        public void onEmptyBanner(String zona) {
            events.add("empty " + zona);
        }

        public void onBannerLoaded(TCCBannerRequest r, String zona, View view) {
            events.add("loaded " + zona);
        }

        public void onBannerInReadLoaded(TCCBannerRequest r, String zona, tv.teads.sdk.InReadAd ad, tv.teads.sdk.AdRatio ratio) {
        }

        public void onBannerNativeLoaded(TCCBannerRequest r, String zona, com.google.android.gms.ads.nativead.NativeAd ad) {
        }

        public void onBannerNativeLoaded(TCCBannerRequest r, String zona, tv.teads.sdk.NativeAd ad) {
        }

        public void onBannerInReadAddAdOpportunityTrackerView(tv.teads.sdk.AdOpportunityTrackerView view) {
        }
    }

    /**
     * Builds a TCCBanner from JSON without any download. zones is a comma-joined list of zona
     * objects wrapped into {"tcc":{"data":"x","sdk":{"google":{}},"zone":[…]}}. The Google SDK is
     * listed but counts as started only after setAsStarted.
     */
    static TCCBanner banner(android.content.Context activity, String zones) throws Exception {
        return new TCCBannerConfiguration(activity).getTCCBanner(new JSONObject("{\"tcc\":{\"data\":\"x\",\"sdk\":{\"google\":{}},\"zone\":[" + zones + "]}}"));
    }

    static String html(String unit, String extra) {
        return "{\"network\":{\"tipo\":\"html\",\"unita\":\"https://" + unit + ".invalid/\",\"copertura\":100" + extra + "}}";
    }

    static String unit(TCCBannerRequest request) {
        BannerNetworkBase network = (BannerNetworkBase) request.getPreloadBanner();
        return network == null ? null : network.unit.replaceAll("https://|\\.invalid/", "");
    }

    @Test
    public void waterfallSkipsNetworksWithoutTheirSdkAndTakesTheBackupOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        TCCBanner banner = banner(activity, "{\"zona\":{\"codice\":\"320x50\",\"backup\":" + html("backup", "") + ",\"networks\":["
                + "{\"network\":{\"tipo\":\"dfp\",\"unita\":\"/1/a\",\"copertura\":100}}," + html("first", "") + "]}}");
        // the Google SDK is configured but not started: the Ad Manager network stays out
        Recorder recorder = new Recorder();
        TCCBannerRequest request = new TCCBannerRequest(banner, "320x50", "home");
        request.setLister(recorder);

        request.loadBanner("http://m.example/");
        assertEquals("first", unit(request));
        request.showNextBanner("http://m.example/", true);
        assertEquals("backup", unit(request));
        request.showNextBanner("http://m.example/", true);
        assertEquals(List.of("empty 320x50"), recorder.events);
    }

    @Test
    public void frequencyCapKeepsTheZoneOutUntilItHasPassed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        TCCBanner banner = banner(activity, "{\"zona\":{\"codice\":\"320x50\",\"frequency_cap\":60,\"networks\":[" + html("a", "") + "]}}");
        TCCBannerRequest shown = new TCCBannerRequest(banner, "320x50", "home");
        shown.loadBanner(null);
        shown.onBannerShow(new View(activity));

        TCCBannerRequest next = new TCCBannerRequest(banner, "320x50", "home");
        next.loadBanner(null);
        assertNull(next.getPreloadBanner());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The key joins the prefix and the zone code. Storing a time 61000 ms (61 s) ago puts it
        // one second past the 60-second cap, so the next request preloads "a" again.
        preferences.edit().putLong("tccPreferenceBannerLastRequest320x50", System.currentTimeMillis() - 61000).commit();
        TCCBannerRequest later = new TCCBannerRequest(banner, "320x50", "home");
        later.loadBanner(null);
        assertEquals("a", unit(later));

        // the first interstitial ever waits a whole cap (one day by default)
        TCCBanner withInterstitial = banner(activity, "{\"zona\":{\"codice\":\"interstitial\",\"networks\":[" + html("i", "") + "]}}");
        TCCBannerRequest interstitial = new TCCBannerRequest(withInterstitial, "interstitial", "home");
        interstitial.loadBanner(null);
        assertNull(interstitial.activeBanner);
    }

    @Test
    public void interstitialWithoutAdOpensThePageAtOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        TCCBanner banner = banner(activity, "{\"zona\":{\"codice\":\"interstitial\",\"frequency_cap\":60,\"networks\":["
                + "{\"network\":{\"tipo\":\"dfp\",\"unita\":\"/1/i\",\"copertura\":100}}]}}");
        banner.setAsStarted(TCCBanner.SDK_GOOGLE);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("tccPreferenceBannerLastRequestInterstitial", 1000).commit();
        Recorder recorder = new Recorder();
        TCCBannerRequest request = new TCCBannerRequest(banner, "interstitial", "home");
        request.setLister(recorder);

        request.loadBanner("http://m.example/");
        assertTrue(Screens.waitFor(() -> !recorder.events.isEmpty()));
        assertEquals(List.of("empty interstitial"), recorder.events);

        Intent page = new Intent(activity, HomeActivity.class);
        request.showInterstitial(page);
        assertSame(page, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void hourCoverageAndPageFilterKeepANetworkOut() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Coverage 0 for the current hour and the next one keeps the test valid if the clock
        // passes the hour before loadBanner; % 24 wraps 23 to 0, so at 23 the value is "23|0,0|0".
        String off = ",\"copertura_map\":\"" + hour + "|0," + (hour + 1) % 24 + "|0\"";
        TCCBanner banner = banner(activity, "{\"zona\":{\"codice\":\"320x50\",\"networks\":["
                + html("offnow", off) + "," + html("notonhome", ",\"pagine_escluse\":\"home\"") + "," + html("last", "") + "]}}");

        // On "home" both the off-hour network and the home-excluded one drop out, leaving "last";
        // on "read" only the off-hour one drops out, so "notonhome" wins.
        TCCBannerRequest home = new TCCBannerRequest(banner, "320x50", "home");
        home.loadBanner(null);
        assertEquals("last", unit(home));

        TCCBannerRequest read = new TCCBannerRequest(banner, "320x50", "read");
        read.loadBanner(null);
        assertEquals("notonhome", unit(read));
    }

    /** An Ad Manager network that cannot build its banner (no Activity to size it) hands on to the next network. */
    @Test
    public void adManagerFailingToBuildItsBannerMovesToTheNextNetwork() throws Exception {
        TCCBanner banner = banner(RuntimeEnvironment.getApplication(), "{\"zona\":{\"codice\":\"320x50\",\"networks\":["
                + "{\"network\":{\"tipo\":\"dfp\",\"unita\":\"/1/a\",\"copertura\":100}}," + html("next", "") + "]}}");
        // The SDK is marked started so the Ad Manager network is not skipped for a missing SDK;
        // the hand-off must come from building the banner on a non-Activity context.
        banner.setAsStarted(TCCBanner.SDK_GOOGLE);
        TCCBannerRequest request = new TCCBannerRequest(banner, "320x50", "home");
        request.loadBanner("http://m.example/");
        assertEquals("next", unit(request));
    }

    /** A Teads network whose configuration names no teads type hands on to the next network. */
    @Test
    public void teadsWithoutATypeMovesToTheNextNetwork() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        TCCBanner banner = new TCCBannerConfiguration(activity).getTCCBanner(new JSONObject("{\"tcc\":{\"data\":\"x\",\"sdk\":{\"teads\":{}},\"zone\":["
                + "{\"zona\":{\"codice\":\"320x50\",\"networks\":[{\"network\":{\"tipo\":\"teads\",\"unita\":\"123\",\"copertura\":100}}," + html("next", "") + "]}}]}}"));
        // Marked started so the only reason left to skip the network is the missing teads type.
        banner.setAsStarted(TCCBanner.SDK_TEADS);
        TCCBannerRequest request = new TCCBannerRequest(banner, "320x50", "home");
        request.loadBanner("http://m.example/");
        assertEquals("next", unit(request));
    }

    /** A network whose size has no "x" (a fluid ad) still gets its loaded view shown in the slot. */
    @Test
    public void loadedAdOfASizeWithoutAnXIsShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        TCCBanner banner = banner(activity, "{\"zona\":{\"codice\":\"320x50\",\"networks\":[" + html("a", ",\"size\":\"fluid\"") + "]}}");
        // makeRequest gets a plain FrameLayout as its container. onBannerLoaded is then called
        // directly with a bare View, so the check covers only how a "fluid" size is placed, not
        // any loading.
        BannerDefault slot = new BannerDefault(banner, "320x50", "home", null, true);
        slot.makeRequest(new android.widget.FrameLayout(activity));
        View ad = new View(activity);
        slot.onBannerLoaded(slot.request, "320x50", ad);
        assertSame(ad, ((ViewGroup) slot.container).getChildAt(0));
    }
}
