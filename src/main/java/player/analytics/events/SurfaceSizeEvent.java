/*
 * Replays a surface size change to an AnalyticsListener by passing the stored width and height to
 * onSurfaceSizeChanged.
 */
package player.analytics.events;

import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class SurfaceSizeEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final int width;
    public final int height;

    /**
     * Order matters: constructing with (t, 1920, 1080) reaches the listener as width 1920 and
     * height 1080.
     */
    public SurfaceSizeEvent(AnalyticsListener.EventTime eventTime, int width, int height) {
        this.eventTime = eventTime;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onSurfaceSizeChanged(eventTime, width, height);
    }
}
