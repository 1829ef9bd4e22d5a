/*
 * Reacts to full-screen interstitial events for one network, with kind choosing its concrete type.
 * Kind 0 treats the network as TCCBannerNetworkGoogleDfp and uses its request field; any other
 * value treats it as TCCBannerNetworkGoogleNative and uses its bannerRequest field. When the ad
 * shows, the network's stored interstitial is cleared, the last request time is set and a track is
 * sent. When the ad is dismissed, the stored intent is started from the request's context.
 */
package app.banner;

import android.content.Intent;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.tcc.android.common.banner.TCCBannerNetworkGoogleDfp;
import com.tcc.android.common.banner.TCCBannerNetworkGoogleNative;

public final class FullScreenCallback extends FullScreenContentCallback {
    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (kind) {
            case 0: {
                // A kind that does not match the network's actual class fails at this cast with a
                // ClassCastException.
                TCCBannerNetworkGoogleDfp n = (TCCBannerNetworkGoogleDfp) network;
                n.request.getContext().startActivity(intent);

                break;
            }
            default: {
                TCCBannerNetworkGoogleNative n = (TCCBannerNetworkGoogleNative) network;
                n.bannerRequest.getContext().startActivity(intent);

                break;
            }
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch (kind) {
            case 0: {
                TCCBannerNetworkGoogleDfp n = (TCCBannerNetworkGoogleDfp) network;
                // Clearing the field drops the network's reference to the ad once it is on screen.
                n.interstitialAd = null;
                n.request.setLastTimeRequest();
                n.request.sendTrack(n.getID(), n.getTrackMode(), n.getTrack(), null, null);

                break;
            }
            default: {
                TCCBannerNetworkGoogleNative n = (TCCBannerNetworkGoogleNative) network;
                n.interstitialAd = null;
                n.bannerRequest.setLastTimeRequest();
                n.bannerRequest.sendTrack(n.getID(), n.getTrackMode(), n.getTrack(), null, null);

                break;
            }
        }
    }

    public FullScreenCallback(BannerNetworkBase network, Intent intent, int kind) {
        super();
        this.kind = kind;
        this.network = network;
        this.intent = intent;
    }

    public final int kind;
    public final Intent intent;
    public final BannerNetworkBase network;
}
