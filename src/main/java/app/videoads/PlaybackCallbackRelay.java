/*
 * Relays player callbacks either to the ads SDK or to the content listener, depending on the
 * shared adPlaying flag of VideoAdsPlayback. While an ad plays, play, pause, resume, error and
 * completion go to every registered VideoAdPlayerCallback. Otherwise only completion has an
 * effect: it notifies the content-complete listener and marks the content as done. onPrepared does
 * nothing in either case.
 */
package app.videoads;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.tcc.android.common.video.VideoPlayer$PlayerCallback;
import com.tcc.android.common.video.VideoPlayerWithAdPlaybackTCC$OnContentCompleteListener;

import java.util.Iterator;

public final class PlaybackCallbackRelay implements VideoPlayer$PlayerCallback {

    /**
     * Shared with AdPlayerAdapter, which fills callbacks and sets adPlaying.
     */
    public final VideoAdsPlayback adPlayback;

    public PlaybackCallbackRelay(VideoAdsPlayback videoAdsPlayback) {
        this.adPlayback = videoAdsPlayback;
    }

    @Override
    public final void onCompleted() {
        VideoAdsPlayback videoAdsPlayback = this.adPlayback;
        if (videoAdsPlayback.adPlaying) {
            Iterator it = videoAdsPlayback.callbacks.iterator();
            while (it.hasNext()) {
                ((VideoAdPlayer.VideoAdPlayerCallback) it.next()).onEnded();
            }
            // Returning here keeps the end of an ad from being treated as the end of the content.
            return;
        }
        VideoPlayerWithAdPlaybackTCC$OnContentCompleteListener listener = videoAdsPlayback.contentCompleteListener;
        if (listener != null) {
            listener.onContentComplete();
        }
        // contentCompleted is set even when no listener is registered, so a later
        // startContentPlayback stops playback instead of replaying the content.
        videoAdsPlayback.contentCompleted = true;
    }

    @Override
    public final void onPause() {
        VideoAdsPlayback videoAdsPlayback = this.adPlayback;
        if (videoAdsPlayback.adPlaying) {
            Iterator it = videoAdsPlayback.callbacks.iterator();
            while (it.hasNext()) {
                ((VideoAdPlayer.VideoAdPlayerCallback) it.next()).onPause();
            }
        }
    }

    @Override
    public final void onPlay() {
        VideoAdsPlayback videoAdsPlayback = this.adPlayback;
        if (videoAdsPlayback.adPlaying) {
            Iterator it = videoAdsPlayback.callbacks.iterator();
            while (it.hasNext()) {
                ((VideoAdPlayer.VideoAdPlayerCallback) it.next()).onPlay();
            }
        }
    }

    @Override
    public final void onPrepared() {
    }

    @Override
    public final void onResume() {
        VideoAdsPlayback videoAdsPlayback = this.adPlayback;
        if (videoAdsPlayback.adPlaying) {
            Iterator it = videoAdsPlayback.callbacks.iterator();
            while (it.hasNext()) {
                ((VideoAdPlayer.VideoAdPlayerCallback) it.next()).onResume();
            }
        }
    }

    @Override
    public final void onError() {
        VideoAdsPlayback videoAdsPlayback = this.adPlayback;
        // Errors raised during content playback are not forwarded anywhere.
        if (videoAdsPlayback.adPlaying) {
            Iterator it = videoAdsPlayback.callbacks.iterator();
            while (it.hasNext()) {
                ((VideoAdPlayer.VideoAdPlayerCallback) it.next()).onError();
            }
        }
    }
}
