/*
 * When the MediaPlayer finishes preparing, calls onPrepared on each registered player callback.
 * Unlike the completion and error listeners, it leaves playbackState and the MediaPlayer
 * untouched.
 */
package app.videoads;

import android.media.MediaPlayer;

import com.tcc.android.common.video.SampleVideoPlayer;
import com.tcc.android.common.video.VideoPlayer$PlayerCallback;

import java.util.Iterator;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SampleVideoPlayer player;

    public VideoPreparedListener(SampleVideoPlayer sampleVideoPlayer) {
        this.player = sampleVideoPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        Iterator it = this.player.playerCallbacks.iterator();
        while (it.hasNext()) {
            ((VideoPlayer$PlayerCallback) it.next()).onPrepared();
        }
    }
}
