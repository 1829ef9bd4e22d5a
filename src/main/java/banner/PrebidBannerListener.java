/*
 * Stores everything the deferred GAM call needs and fires it from Prebid's completion callback, so
 * the ad request is made only after Prebid has answered. The constructor used decides the path: a
 * loader means a banner load, a callback means an interstitial load. The same AdManagerAdRequest
 * object is handed to the GAM call.
 */
package banner;

import android.util.Log;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.tcc.android.common.banner.TCCBannerNetworkGoogleNative;
import com.tcc.android.common.banner.TCCBannerRequest;

import org.prebid.mobile.OnCompleteListener;
import org.prebid.mobile.ResultCode;

import app.banner.InterstitialLoadCallback;

/**
 * Runs the GAM request of TCCBannerNetworkGoogleNative once the Prebid demand fetch has ended,
 * whatever its result: the banner loader, or for an interstitial the GAM interstitial load. A
 * cancelled network makes no request.
 */
public final class PrebidBannerListener implements OnCompleteListener {

    public final TCCBannerNetworkGoogleNative network;
    public final TCCBannerRequest request;
    public final AdManagerAdRequest adRequest;
    public final AdLoader loader;
    public final InterstitialLoadCallback loadCallback;
    /**
     * Kind is only logged; -1 marks the interstitial constructor.
     */
    public final int kind;

    /**
     * Kind 0 is the 300x250 family, 1 the 320x50 and 2 the 320x100 one.
     */
    public PrebidBannerListener(TCCBannerNetworkGoogleNative network, TCCBannerRequest request, AdManagerAdRequest adRequest, AdLoader loader, int kind) {
        this.network = network;
        this.request = request;
        this.adRequest = adRequest;
        this.loader = loader;
        this.loadCallback = null;
        this.kind = kind;
    }

    public PrebidBannerListener(TCCBannerNetworkGoogleNative network, TCCBannerRequest request, AdManagerAdRequest adRequest, InterstitialLoadCallback loadCallback) {
        this.network = network;
        this.request = request;
        this.adRequest = adRequest;
        // A null loader is what onComplete uses to choose the interstitial path.
        this.loader = null;
        this.loadCallback = loadCallback;
        this.kind = -1;
    }

    @Override
    public void onComplete(ResultCode resultCode) {
        // This is logged before the cancel check, so the Prebid result code is recorded even for a
        // cancelled network.
        Log.d("TCCADS " + request.getUUID() + " " + request.getZona(), "2 prebid response " + resultCode + " (" + kind + ")");
        if (network.cancelled)
            return;
        Log.d("TCCADS " + request.getUUID() + " " + request.getZona(), "3 gam request");
        // A non-null loader means the banner constructor was used. Otherwise loadCallback is set,
        // and the interstitial is loaded for the network's ad unit id.
        if (loader != null) {
            loader.loadAd(adRequest);
        } else {
            AdManagerInterstitialAd.load(request.getContext(), network.getID(), adRequest, loadCallback);
        }
    }
}
