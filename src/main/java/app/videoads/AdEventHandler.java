/*
 * Reacts to events from the ads manager that AdsLoadedHandler set up, and drives the shared player
 * controller. LOADED starts the manager, a pause request hands the view over to ad playback, a
 * resume request returns to content, PAUSED and RESUMED track the adPlaying flag, and
 * ALL_ADS_COMPLETED releases the manager.
 */
package app.videoads;

import androidx.appcompat.widget.i1_2;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.tcc.android.common.video.AdsPlayerController;

public final class AdEventHandler implements AdEvent.AdEventListener {
    public final AdsLoadedHandler loadedListener;

    public AdEventHandler(AdsLoadedHandler adsLoadedHandler) {
        this.loadedListener = adsLoadedHandler;
    }

    @Override
    public final void onAdEvent(AdEvent adEvent) {
        AdsLoadedHandler adsLoadedHandler = this.loadedListener;
        adsLoadedHandler.videoPlayer.log("Event: " + adEvent.getType());
        switch (adEvent.getType()) {
            case LOADED:
                adsLoadedHandler.videoPlayer.log("Event: ******* ");
                // The banner listener is told that a preroll is showing before the manager starts
                // the ad.
                adsLoadedHandler.videoPlayer.bannerListener.onBannerPrerollShow();
                adsLoadedHandler.videoPlayer.adsManager.start();
                break;
            case CONTENT_PAUSE_REQUESTED: {
                AdsPlayerController adsPlayerController = adsLoadedHandler.videoPlayer;
                adsPlayerController.adPlayback.pauseContentForAdPlayback();
                adsPlayerController.adPlaying = true;
                // Touch handling on the player view is replaced with an i1_2 built from the
                // controller and 3 when content pauses for the ad.
                adsPlayerController.playerView.setOnTouchListener(new i1_2(adsPlayerController, 3));
                break;
            }
            case CONTENT_RESUME_REQUESTED:
                adsLoadedHandler.videoPlayer.resumeContent();
                break;
            case PAUSED:
                adsLoadedHandler.videoPlayer.adPlaying = false;
                break;
            case RESUMED:
                adsLoadedHandler.videoPlayer.adPlaying = true;
                break;
            case ALL_ADS_COMPLETED:
                // The null check makes a repeated ALL_ADS_COMPLETED harmless, and clearing the
                // field lets later code see that no manager is active.
                if (adsLoadedHandler.videoPlayer.adsManager != null) {
                    adsLoadedHandler.videoPlayer.adsManager.destroy();
                    adsLoadedHandler.videoPlayer.adsManager = null;
                }
                break;
            default:
                break;
        }
    }
}
