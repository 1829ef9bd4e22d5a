/*
 * Error listener that AdsLoadedHandler attaches to the ads manager; on any ad error it resumes
 * content on that handler's player controller.
 */
package app.videoads;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

public final class AdErrorHandler implements AdErrorEvent.AdErrorListener {
    public final AdsLoadedHandler loadedListener;

    public AdErrorHandler(AdsLoadedHandler adsLoadedHandler) {
        this.loadedListener = adsLoadedHandler;
    }

    @Override
    public final void onAdError(AdErrorEvent adErrorEvent) {
        this.loadedListener.videoPlayer.resumeContent();
    }
}
