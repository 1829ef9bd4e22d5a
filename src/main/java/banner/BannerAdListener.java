/*
 * Routes GAM ad callbacks into the banner request. On load, a kind 1 listener puts the Dfp view on
 * screen and sends a track with no error. On failure, either kind advances the request and sends a
 * track with the ad error's message. The page and content URL are fixed at construction and shared
 * by both callbacks.
 */
package banner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.tcc.android.common.banner.TCCBannerNetworkGoogleDfp;
import com.tcc.android.common.banner.TCCBannerNetworkGoogleNative;
import com.tcc.android.common.banner.TCCBannerRequest;

import app.banner.BannerNetworkBase;

/**
 * The GAM ad listener of TCCBannerNetworkGoogleDfp (kind 1) and TCCBannerNetworkGoogleNative
 * (kind 2). A failure moves the request to its next network, backup allowed, and is tracked as an
 * error. Only the Dfp banner view is shown from here: GoogleNative's ads arrive through its view
 * and native listeners.
 */
public final class BannerAdListener extends AdListener {

    public final BannerNetworkBase network;
    public final TCCBannerRequest request;
    public final String pagina;
    public final String contentUrl;
    public final int kind;

    /**
     * Kind 1 passes the page then the content URL, kind 2 the content URL then the page.
     */
    public BannerAdListener(BannerNetworkBase network, TCCBannerRequest request, String first, String second, int kind) {
        this.network = network;
        this.request = request;
        // The argument order depends on kind, so a wrong kind swaps the two values. For example,
        // kind 2 with ("u", "p") stores pagina "p" and contentUrl "u".
        this.pagina = kind == 1 ? first : second;
        this.contentUrl = kind == 1 ? second : first;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded() {
        if (kind == 1) {
            request.onBannerShow(((TCCBannerNetworkGoogleDfp) network).adView);
            request.sendTrack(network.unit, network.trackMode, network.getTrack(), pagina, null);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // A cancelled native network returns here, so it neither advances the request nor sends an
        // error track.
        if (kind == 2 && ((TCCBannerNetworkGoogleNative) network).cancelled)
            return;
        request.showNextBanner(contentUrl, true);
        request.sendTrack(network.unit, network.trackMode, network.getTrack(), pagina, loadAdError.getMessage());
    }
}
