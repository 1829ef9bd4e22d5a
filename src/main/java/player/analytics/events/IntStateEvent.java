/*
 * Replays one of six AnalyticsListener callbacks that take an EventTime and an int, chosen by
 * eventType. The int is passed through unchanged, so its meaning follows the callback, such as a
 * playback state, a repeat mode or an audio session id.
 */
package player.analytics.events;

import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class IntStateEvent implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    public final int value;

    public IntStateEvent(AnalyticsListener.EventTime eventTime, int value, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.value = value;
    }

    @Override
    public final void invoke(Object listener) {
        // 0 means DRM session acquired, 1 timeline changed, 2 audio session id, 3 playback state
        // and 4 suppression reason. Any other value means repeat mode.
        switch (eventType) {
            // The form without the int is called first and ignores value. The second form then
            // receives value as the DRM state.
            case 0:
                ((AnalyticsListener) listener).onDrmSessionAcquired(eventTime);
                ((AnalyticsListener) listener).onDrmSessionAcquired(eventTime, value);
                break;

            case 1:
                ((AnalyticsListener) listener).onTimelineChanged(eventTime, value);
                break;

            case 2:
                ((AnalyticsListener) listener).onAudioSessionIdChanged(eventTime, value);
                break;

            case 3:
                ((AnalyticsListener) listener).onPlaybackStateChanged(eventTime, value);
                break;

            case 4:
                ((AnalyticsListener) listener).onPlaybackSuppressionReasonChanged(eventTime, value);
                break;

            default:
                ((AnalyticsListener) listener).onRepeatModeChanged(eventTime, value);
        }
    }
}
