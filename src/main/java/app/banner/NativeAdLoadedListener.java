/*
 * Handles a loaded native ad for a TCCBannerNetworkGoogleNative network. It logs the response id,
 * adding a mediation suffix when the adapter class matches the one checked. Unless the network is
 * cancelled, it then hands the ad to the banner request for display and sends a track with extra.
 * Native ads skip the Prebid size lookup that display banners go through.
 */
package app.banner;

import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;
import com.tcc.android.common.banner.TCCBannerNetworkGoogleNative;
import com.tcc.android.common.banner.TCCBannerRequest;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        String mediation = "";
        if (ad.getResponseInfo() != null &&
                ad.getResponseInfo().getMediationAdapterClassName() != null &&
                ad.getResponseInfo().getMediationAdapterClassName().equals("com.google.ads.mediation.facebook.FacebookMediationAdapter")) {
            mediation = " Facebook";
        }
        // responseId stays null, and is logged as the text null, when the ad carries no response
        // info.
        String responseId = ad.getResponseInfo() != null ? ad.getResponseInfo().getResponseId() : null;
        Log.d("TCCADS " + request.getUUID() + " " + request.getZona(),  "3 gam response native (" + responseId + ")" + mediation);
        Log.d("TCCADS " + request.getUUID() + " " + request.getZona(),  "4 NO findPrebidCreativeSize");
        if(!network.cancelled) {
            network.bannerRequest.onBannerNativeShow(ad);
            network.bannerRequest.sendTrack(network.getID(), network.getTrackMode(), network.getTrack(), extra, null);
        }
    }

    public NativeAdLoadedListener(TCCBannerNetworkGoogleNative network, TCCBannerRequest tccBannerRequest, String nextUnit) {
        this.network = network;
        this.request = tccBannerRequest;
        this.extra = nextUnit;
    }

    public final String extra;
    public final TCCBannerNetworkGoogleNative network;
    public final TCCBannerRequest request;
}
