/*
 * Replays the load lifecycle callbacks that share the (EventTime, LoadEventInfo, MediaLoadData)
 * shape to an AnalyticsListener. 0 means load started, 1 load canceled, and any other value load
 * completed. Load errors, which also need an exception and a cancel flag, are carried by
 * LoadErrorEvent.
 */
package player.analytics.events;

import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.source.LoadEventInfo;
import tv.teads.android.exoplayer2.source.MediaLoadData;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class LoadEvent implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    public final LoadEventInfo loadInfo;
    public final MediaLoadData mediaLoadData;

    public LoadEvent(AnalyticsListener.EventTime eventTime, LoadEventInfo loadInfo, MediaLoadData mediaLoadData, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.loadInfo = loadInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void invoke(Object listener) {
        // The default branch reports completion, so a code of 2 or any value besides 0 and 1 is
        // delivered as onLoadCompleted.
        switch (eventType) {
            case 0:
                ((AnalyticsListener) listener).onLoadStarted(eventTime, loadInfo, mediaLoadData);
                break;

            case 1:
                ((AnalyticsListener) listener).onLoadCanceled(eventTime, loadInfo, mediaLoadData);
                break;

            default:
                ((AnalyticsListener) listener).onLoadCompleted(eventTime, loadInfo, mediaLoadData);
        }
    }
}
