/*
 * Holds one of two video frame callbacks that both take an int and a long. The argument order of
 * the constructor call decides which: (int, long) builds a dropped-frames event and (long, int)
 * builds a frame-processing-offset event. invoke then passes the stored values in each callback's
 * own order.
 */
package player.analytics.events;

import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class DroppedFramesEvent implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    /**
     * Both events reuse these two fields. For dropped frames they carry the count and the elapsed
     * time. For the offset event they carry the frame count and the total processing offset.
     */
    public final int droppedCount;
    public final long timestampUs;

    // Dropped video frames event.
    public DroppedFramesEvent(AnalyticsListener.EventTime eventTime, int droppedCount, long timestampUs) {
        this.eventType = 0;
        this.eventTime = eventTime;
        this.droppedCount = droppedCount;
        this.timestampUs = timestampUs;
    }

    // Video frame processing offset event.
    public DroppedFramesEvent(AnalyticsListener.EventTime eventTime, long timestampUs, int droppedCount) {
        this.eventType = 1;
        this.eventTime = eventTime;
        this.timestampUs = timestampUs;
        this.droppedCount = droppedCount;
    }

    @Override
    public final void invoke(Object listener) {
        switch (eventType) {
            case 0:
                ((AnalyticsListener) listener).onDroppedVideoFrames(eventTime, droppedCount, timestampUs);
                break;

            default:
                ((AnalyticsListener) listener).onVideoFrameProcessingOffset(eventTime, timestampUs, droppedCount);
        }
    }
}
