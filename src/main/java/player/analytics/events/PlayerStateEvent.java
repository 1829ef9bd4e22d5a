/*
 * Replays a play-when-ready change to an AnalyticsListener. An eventType of 0 calls
 * onPlayerStateChanged, whose int is the playback state. Any other value calls
 * onPlayWhenReadyChanged, whose int is the reason for the change, yet that reason is still stored
 * in playbackState.
 */
package player.analytics.events;

import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class PlayerStateEvent implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    public final boolean playWhenReady;
    public final int playbackState;

    public PlayerStateEvent(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
    }

    @Override
    public final void invoke(Object listener) {
        switch (eventType) {
            case 0:
                ((AnalyticsListener) listener).onPlayerStateChanged(eventTime, playWhenReady,
                        playbackState);
            break;

            default:
                ((AnalyticsListener) listener).onPlayWhenReadyChanged(eventTime, playWhenReady,
                        playbackState);
        }
    }
}
