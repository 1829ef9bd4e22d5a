package app.banner;

import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;
import com.tcc.android.common.banner.TCCBannerNetworkGoogleNative;
import com.tcc.android.common.banner.TCCBannerRequest;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        String t = "";
        // Marks the log line when the named mediation adapter served the ad.
        if (ad.getResponseInfo() != null &&
                ad.getResponseInfo().getMediationAdapterClassName() != null &&
                ad.getResponseInfo().getMediationAdapterClassName().equals("com.google.ads.mediation.facebook.FacebookMediationAdapter")) {
            t = " Facebook";
        }
        String responseId = ad.getResponseInfo() != null ? ad.getResponseInfo().getResponseId() : null;
        TCCBannerRequest r = request;
        Log.d("TCCADS " + r.getUUID() + " " + r.getZona(),  "3 gam response native (" + responseId + ")" + t);
        Log.d("TCCADS " + r.getUUID() + " " + r.getZona(),  "4 NO findPrebidCreativeSize");
        TCCBannerNetworkGoogleNative n = network;
        // A cancelled network logs the response but neither shows nor tracks the ad. Native ads
        // skip the creative size lookup.
        if(!n.cancelled) {
            n.bannerRequest.onBannerNativeShow(ad);
            n.bannerRequest.sendTrack(n.getID(), n.getTrackMode(), n.getTrack(), extra, null);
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
