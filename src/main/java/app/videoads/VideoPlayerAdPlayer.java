/*
 * Implements the IMA VideoAdPlayer interface on top of VideoPlayerWithAdPlayback, so ads play in
 * that object's videoPlayer and callbacks go into its callbacks list. loadAd and playAd set
 * adPlaying, which getAdProgress checks before it reports any time. It works like AdPlayerAdapter
 * but never touches an overlay.
 */
package app.videoads;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.tcc.android.common.video.VideoPlayerWithAdPlayback;

public final class VideoPlayerAdPlayer implements VideoAdPlayer {
    public final VideoPlayerWithAdPlayback player;

    public VideoPlayerAdPlayer(VideoPlayerWithAdPlayback videoPlayerWithAdPlayback) {
        this.player = videoPlayerWithAdPlayback;
    }

    @Override
    public final void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        this.player.callbacks.add(videoAdPlayerCallback);
    }

    @Override
    public final VideoProgressUpdate getAdProgress() {
        VideoPlayerWithAdPlayback videoPlayerWithAdPlayback = this.player;
        // Returns not-ready while content plays or before the duration is known. Otherwise, for
        // example at 12000 of 15000 ms, the update carries those two values.
        if (!videoPlayerWithAdPlayback.adPlaying || videoPlayerWithAdPlayback.videoPlayer.getDuration() <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        VideoPlayerWithAdPlayback currentPlayback = this.player;
        return new VideoProgressUpdate(currentPlayback.videoPlayer.getCurrentPosition(), currentPlayback.videoPlayer.getDuration());
    }

    @Override
    public final void loadAd(String url) {
        VideoPlayerWithAdPlayback videoPlayerWithAdPlayback = this.player;
        videoPlayerWithAdPlayback.adPlaying = true;
        videoPlayerWithAdPlayback.videoPlayer.setVideoPath(url);
    }

    @Override
    public final void pauseAd() {
        this.player.videoPlayer.pause();
    }

    @Override
    public final void playAd() {
        VideoPlayerWithAdPlayback videoPlayerWithAdPlayback = this.player;
        videoPlayerWithAdPlayback.adPlaying = true;
        videoPlayerWithAdPlayback.videoPlayer.play();
    }

    @Override
    public final void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        this.player.callbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public final void stopAd() {
        this.player.videoPlayer.stopPlayback();
    }

    @Override
    public final void resumeAd() {
        // Resuming goes through playAd, so it also sets adPlaying to true again.
        playAd();
    }
}
