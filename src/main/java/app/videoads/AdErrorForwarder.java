/*
 * On any ad error, starts content playback through the controller's playContent with its stored
 * content URL, container and listener, so a failed ad falls back to the main content.
 */
package app.videoads;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.tcc.android.common.video.AdsPlayerController;

public final class AdErrorForwarder implements AdErrorEvent.AdErrorListener {
    public final AdsPlayerController videoPlayer;

    public AdErrorForwarder(AdsPlayerController adsPlayerController) {
        this.videoPlayer = adsPlayerController;
    }

    @Override
    public final void onAdError(AdErrorEvent adErrorEvent) {
        AdsPlayerController adsPlayerController = this.videoPlayer;
        adsPlayerController.playContent(adsPlayerController.contentUrl, adsPlayerController.contentContainer, adsPlayerController.contentListener);
    }
}
