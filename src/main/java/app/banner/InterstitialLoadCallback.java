/*
 * Receives the result of an Ad Manager interstitial load for one network, with kind choosing the
 * network class: 0 for TCCBannerNetworkGoogleDfp and any other value for
 * TCCBannerNetworkGoogleNative. A successful load stores the ad in the network's interstitialAd
 * field. A failure sends a track carrying the error message, asks the request to load
 * nextInterstitialId and then clears that field.
 */
package app.banner;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.tcc.android.common.banner.TCCBannerNetworkGoogleDfp;
import com.tcc.android.common.banner.TCCBannerNetworkGoogleNative;

public final class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (kind) {
            case 0: {
                TCCBannerNetworkGoogleDfp n = (TCCBannerNetworkGoogleDfp) network;
                // The error message goes in the last sendTrack argument, where the show path
                // passes null.
                n.request.sendTrack(n.getID(), n.getTrackMode(), n.getTrack(), null, loadAdError.getMessage());
                // nextInterstitialId is passed on unchecked, so the request decides what an empty
                // or null id means.
                n.request.loadNextInterstitial(nextInterstitialId);
                n.interstitialAd = null;

                break;
            }
            default: {
                TCCBannerNetworkGoogleNative n = (TCCBannerNetworkGoogleNative) network;
                n.bannerRequest.sendTrack(n.getID(), n.getTrackMode(), n.getTrack(), null, loadAdError.getMessage());
                n.bannerRequest.loadNextInterstitial(nextInterstitialId);
                n.interstitialAd = null;

                break;
            }
        }
    }

    @Override
    public final void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
        // The outer and inner switches test the same kind, so kind 0 stores the ad into the Dfp
        // network and any other kind into the Native one. A network of the other class throws
        // ClassCastException here.
        switch (kind) {
            case 0: {
                switch (kind) {
                    case 0: {
                        ((TCCBannerNetworkGoogleDfp) network).interstitialAd = interstitialAd;

                        break;
                    }
                    default: {
                        ((TCCBannerNetworkGoogleNative) network).interstitialAd = interstitialAd;

                        break;
                    }
                }

                break;
            }
            default: {
                switch (kind) {
                    case 0: {
                        ((TCCBannerNetworkGoogleDfp) network).interstitialAd = interstitialAd;

                        break;
                    }
                    default: {
                        ((TCCBannerNetworkGoogleNative) network).interstitialAd = interstitialAd;

                        break;
                    }
                }

                break;
            }
        }
    }

    public InterstitialLoadCallback(BannerNetworkBase network, String nextInterstitialId, int kind) {
        super();
        this.kind = kind;
        this.network = network;
        this.nextInterstitialId = nextInterstitialId;
    }

    public final int kind;
    public final String nextInterstitialId;
    public final BannerNetworkBase network;
}
