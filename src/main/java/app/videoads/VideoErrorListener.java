/*
 * On a MediaPlayer error, sets playbackState to 1 and calls onError on each registered player
 * callback, ignoring the what and extra codes.
 */
package app.videoads;

import android.media.MediaPlayer;

import com.tcc.android.common.video.SampleVideoPlayer;
import com.tcc.android.common.video.VideoPlayer$PlayerCallback;

import java.util.Iterator;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final SampleVideoPlayer player;

    public VideoErrorListener(SampleVideoPlayer sampleVideoPlayer) {
        this.player = sampleVideoPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        SampleVideoPlayer sampleVideoPlayer = this.player;
        sampleVideoPlayer.playbackState = 1;
        Iterator it = sampleVideoPlayer.playerCallbacks.iterator();
        while (it.hasNext()) {
            ((VideoPlayer$PlayerCallback) it.next()).onError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
