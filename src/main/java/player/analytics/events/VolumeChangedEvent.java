/*
 * Replays a volume change to an AnalyticsListener. The float passes with no clamping or scaling,
 * so a stored 0.5f arrives as 0.5f.
 */
package player.analytics.events;

import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class VolumeChangedEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final float volume;

    public VolumeChangedEvent(AnalyticsListener.EventTime eventTime, float volume) {
        this.eventTime = eventTime;
        this.volume = volume;
    }

    @Override
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onVolumeChanged(eventTime, volume);
    }
}
