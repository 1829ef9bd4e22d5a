/*
 * Drives an HTML banner's WebView after BannerTask loads the markup. It reveals the banner,
 * reports the show and tracks success once loading ends, and sends taps on links to another app.
 */
package web;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tcc.android.common.banner.TCCBannerNetworkHtml;
import com.tcc.android.common.banner.TCCBannerRequest;

/**
 * Shows the HTML banner once its page has loaded, hands the WebView to the request and tracks the
 * success. A tapped link opens outside the banner.
 */
public class BannerWebViewClient extends WebViewClient {

    public final TCCBannerNetworkHtml network;

    public BannerWebViewClient(TCCBannerNetworkHtml network) {
        this.network = network;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        TCCBannerRequest request = network.bannerRequest;
        // The view becomes visible only here, after the page has loaded.
        view.setVisibility(View.VISIBLE);
        request.onBannerShow(network.webView);
        // A null reason marks the track as a success; BannerTask sends the failure reason on the
        // other path.
        request.sendTrack(network.getID(), network.getTrackMode(), network.getTrack(), request.getPagina(), null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the WebView's context is not guaranteed to be an Activity, and starting
        // an activity from another context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
        // Returning true stops the WebView from loading the link itself.
        return true;
    }
}
