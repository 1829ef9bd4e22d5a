/*
 * Handles a loaded Ad Manager banner view for a TCCBannerNetworkGoogleNative network. It logs the
 * response id, then, unless the network's cancelled flag is set, asks Prebid for the creative
 * size. The PrebidSizeListener given to that lookup later shows the view and sends the track,
 * passing extra as the fourth sendTrack argument.
 */
package app.banner;

import android.util.Log;

import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;
import com.tcc.android.common.banner.TCCBannerNetworkGoogleNative;
import com.tcc.android.common.banner.TCCBannerRequest;

import org.prebid.mobile.addendum.AdViewUtils;

public final class AdViewLoadedListener implements OnAdManagerAdViewLoadedListener {
    @Override
    public final void onAdManagerAdViewLoaded(AdManagerAdView adView) {
        ResponseInfo responseInfo = adView.getResponseInfo();
        String message = "3 gam response display";
        // The response id is logged only when the view carries response info.
        if(responseInfo != null) {
            Log.d("TCCADS " + request.getUUID() + " " + request.getZona(),  message + " (" + adView.getResponseInfo().getResponseId() + ")");
        }
        // A cancelled network still gets the log line above, but its view is neither shown nor
        // tracked.
        if(!network.cancelled) {
            Log.d("TCCADS " + request.getUUID() + " " + request.getZona(),  "4 findPrebidCreativeSize check");
            // Resize the view to the Prebid creative size before showing it
            AdViewUtils.findPrebidCreativeSize(adView, new PrebidSizeListener(this, adView));
        }
    }

    public AdViewLoadedListener(TCCBannerNetworkGoogleNative network, TCCBannerRequest tccBannerRequest, String nextUnit) {
        this.network = network;
        this.request = tccBannerRequest;
        this.extra = nextUnit;
    }

    public final String extra;
    public final TCCBannerNetworkGoogleNative network;
    public final TCCBannerRequest request;
}
