/*
 * Captures the arguments of one of two AnalyticsListener callbacks that share the (EventTime, int,
 * long, long) shape, so a ListenerSet can replay them to each listener later through invoke. An
 * eventType of 0 selects the bandwidth estimate, and every other value selects audio underrun.
 */
package player.analytics.events;

import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class BandwidthEvent implements ListenerSet.Event {
    public final int eventType;

    public final AnalyticsListener.EventTime eventTime;
    /**
     * The three numbers are passed by position, so their meaning follows the callback. For
     * onBandwidthEstimate they are load time, bytes loaded and bitrate estimate. For
     * onAudioUnderrun they are buffer size, buffer duration and time since the last feed.
     */
    public final int value;
    public final long elapsedMs;
    public final long bytes;

    public BandwidthEvent(AnalyticsListener.EventTime eventTime, int value, long elapsedMs, long bytes, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.value = value;
        this.elapsedMs = elapsedMs;
        this.bytes = bytes;
    }

    @Override
    public final void invoke(Object listener) {
        switch (eventType)  {
            case 0:
                ((AnalyticsListener) listener).onBandwidthEstimate(eventTime, value, elapsedMs, bytes);
                return;

            default:
                ((AnalyticsListener) listener).onAudioUnderrun(eventTime, value, elapsedMs, bytes);
        }
    }
}
