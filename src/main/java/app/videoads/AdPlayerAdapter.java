/*
 * Adapts VideoAdsPlayback to the IMA VideoAdPlayer interface, so the ads SDK plays ads on the same
 * contentPlayer that plays content. Callbacks are kept in the playback's shared list, where
 * PlaybackCallbackRelay reads them. loadAd and playAd set adPlaying, which getAdProgress and the
 * relay use to tell ad playback apart from content.
 */
package app.videoads;

import android.view.View;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

public final class AdPlayerAdapter implements VideoAdPlayer {
    public final VideoAdsPlayback adPlayback;

    public AdPlayerAdapter(VideoAdsPlayback videoAdsPlayback) {
        this.adPlayback = videoAdsPlayback;
    }

    @Override
    public final void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        this.adPlayback.callbacks.add(videoAdPlayerCallback);
    }

    @Override
    public final VideoProgressUpdate getAdProgress() {
        VideoAdsPlayback videoAdsPlayback = this.adPlayback;
        // Hide the overlay once a video has loaded but not yet advanced.
        if (videoAdsPlayback.contentPlayer.getCurrentPosition() == 0 && videoAdsPlayback.contentPlayer.getDuration() > 0) {
            videoAdsPlayback.adOverlay.setVisibility(View.GONE);
        }
        // Reports VIDEO_TIME_NOT_READY unless an ad is playing and the duration is known. For
        // example, adPlaying true with a duration of 0 gives not-ready, while position 5000 of
        // 30000 is returned as that pair.
        if (!videoAdsPlayback.adPlaying || videoAdsPlayback.contentPlayer.getDuration() <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(videoAdsPlayback.contentPlayer.getCurrentPosition(), videoAdsPlayback.contentPlayer.getDuration());
    }

    @Override
    public final void loadAd(String url) {
        VideoAdsPlayback videoAdsPlayback = this.adPlayback;
        videoAdsPlayback.adPlaying = true;
        videoAdsPlayback.contentPlayer.setVideoPath(url);
    }

    @Override
    public final void pauseAd() {
        this.adPlayback.contentPlayer.pause();
    }

    @Override
    public final void playAd() {
        VideoAdsPlayback videoAdsPlayback = this.adPlayback;
        videoAdsPlayback.adPlaying = true;
        videoAdsPlayback.contentPlayer.play();
    }

    @Override
    public final void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        this.adPlayback.callbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public final void resumeAd() {
        // Resuming is the same as playing: it sets adPlaying again and calls play().
        playAd();
    }

    @Override
    public final void stopAd() {
        this.adPlayback.contentPlayer.stopPlayback();
    }
}
