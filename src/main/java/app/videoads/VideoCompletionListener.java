/*
 * On media completion, resets the MediaPlayer and reattaches the player's surface holder between
 * disabling and re-enabling the controls. It then sets playbackState to 1 and calls onCompleted on
 * each registered player callback.
 */
package app.videoads;

import android.media.MediaPlayer;

import com.tcc.android.common.video.SampleVideoPlayer;
import com.tcc.android.common.video.VideoPlayer$PlayerCallback;

import java.util.Iterator;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SampleVideoPlayer player;

    public VideoCompletionListener(SampleVideoPlayer sampleVideoPlayer) {
        this.player = sampleVideoPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        SampleVideoPlayer sampleVideoPlayer = this.player;
        sampleVideoPlayer.disablePlaybackControls();
        mediaPlayer.reset();
        mediaPlayer.setDisplay(sampleVideoPlayer.getHolder());
        sampleVideoPlayer.enablePlaybackControls();
        sampleVideoPlayer.playbackState = 1;
        // The callbacks run after the state change, so they already see playbackState at 1.
        Iterator it = sampleVideoPlayer.playerCallbacks.iterator();
        while (it.hasNext()) {
            ((VideoPlayer$PlayerCallback) it.next()).onCompleted();
        }
    }
}
