/*
 * When the ads loader delivers an ads manager, stores it on the player controller, attaches an
 * AdErrorHandler and an AdEventHandler that both point back to this handler, and then initializes
 * it.
 */
package app.videoads;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.tcc.android.common.video.AdsPlayerController;

public final class AdsLoadedHandler implements AdsLoader.AdsLoadedListener {
    public final AdsPlayerController videoPlayer;

    public AdsLoadedHandler(AdsPlayerController adsPlayerController) {
        this.videoPlayer = adsPlayerController;
    }

    @Override
    public final void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        AdsManager adsManager = adsManagerLoadedEvent.getAdsManager();
        AdsPlayerController adsPlayerController = this.videoPlayer;
        adsPlayerController.adsManager = adsManager;
        adsPlayerController.adsManager.addAdErrorListener(new AdErrorHandler(this));
        adsPlayerController.adsManager.addAdEventListener(new AdEventHandler(this));
        // The listeners are added before init(), so events raised after initialization reach them.
        adsPlayerController.adsManager.init();
    }
}
