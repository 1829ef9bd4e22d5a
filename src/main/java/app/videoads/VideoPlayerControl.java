/*
 * Player operations that VideoAdsPlayback and AdPlayerAdapter use to run content and ads on one
 * video player. Implementations report their state through VideoPlayer$PlayerCallback listeners.
 */
package app.videoads;

import com.tcc.android.common.video.VideoPlayer$PlayerCallback;

public interface VideoPlayerControl {

    void addPlayerCallback(VideoPlayer$PlayerCallback playerCallback);

    void disablePlaybackControls();

    void enablePlaybackControls();

    int getCurrentPosition();

    int getDuration();

    void pause();

    void play();

    void seekTo(int position);

    void setVideoPath(String path);

    void stopPlayback();
}
