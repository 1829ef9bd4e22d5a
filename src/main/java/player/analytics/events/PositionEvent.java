/*
 * Replays an AnalyticsListener callback that takes an EventTime and one long. 0 means seek-back
 * increment, 1 audio position advancing, 2 maximum seek-to-previous position, and any other value
 * seek-forward increment.
 */
package player.analytics.events;

import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class PositionEvent implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    /**
     * The value goes through unchanged, and each of these callbacks takes milliseconds. A
     * seek-back increment of 5000 therefore means five seconds.
     */
    public final long positionUs;

    public PositionEvent(AnalyticsListener.EventTime eventTime, long positionUs, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.positionUs = positionUs;
    }

    @Override
    public final void invoke(Object listener) {
        switch (eventType) {
            case 0:
                ((AnalyticsListener) listener).onSeekBackIncrementChanged(eventTime, positionUs);
                break;

            case 1:
                ((AnalyticsListener) listener).onAudioPositionAdvancing(eventTime, positionUs);
                break;

            case 2:
                ((AnalyticsListener) listener).onMaxSeekToPreviousPositionChanged(eventTime, positionUs);
                break;

            default:
                ((AnalyticsListener) listener).onSeekForwardIncrementChanged(eventTime, positionUs);
        }
    }
}
