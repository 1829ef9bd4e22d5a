/*
 * Carries the result of one HTML banner fetch from the load thread to the main thread and acts on
 * it there. Non-empty HTML goes into the network's WebView; anything else makes the request try
 * its next network and tracks the failure. onLoaded must be called first, since run reads the
 * fields it sets.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tcc.android.common.banner.TCCBannerNetworkHtml;
import com.tcc.android.common.banner.TCCBannerRequest;

/**
 * Takes the result of an HtmlLoadThread to the main thread: the HTML goes into the network's
 * WebView (BannerWebViewClient shows it once loaded); a failure or an empty page moves the request
 * to its next network, backup allowed, and is tracked as an error.
 */
public final class BannerTask implements Runnable {

    public final TCCBannerNetworkHtml network;
    /** The caller's tag for this task, only logged. */
    public final int kind;
    /**
     * Written on the load thread and read in run on the main thread.
     */
    public String html;
    public String error;

    public BannerTask(TCCBannerNetworkHtml network, int kind) {
        this.network = network;
        this.kind = kind;
    }

    /** Called on the load thread: html is null when the fetch failed, error says why. */
    public void onLoaded(String html, String error) {
        this.html = html;
        this.error = error;
        // WebView and the banner request are used on the main thread, so the task posts itself
        // there; the fields are set before the post.
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public void run() {
        TCCBannerRequest request = network.bannerRequest;
        // HTML that is only whitespace counts as no ad, just like null.
        if (html != null && html.trim().length() > 0) {
            Log.d("TCCADS " + request.getUUID() + " " + request.getZona(), "3 html response (" + kind + ")");
            // The network's ID is the base URL, so relative links and resources in the HTML
            // resolve against it.
            network.webView.loadDataWithBaseURL(network.getID(), html, "text/html", "UTF-8", null);
        } else {
            Log.d("TCCADS " + request.getUUID() + " " + request.getZona(), "3 html no ad (" + kind + ") " + error);
            // true allows a backup network to be tried.
            request.showNextBanner(network.contentUrl, true);
            // A null error with blank HTML is tracked as "empty html", so every failure carries a
            // reason.
            request.sendTrack(network.getID(), network.getTrackMode(), network.getTrack(), request.getPagina(), error != null ? error : "empty html");
        }
    }
}
