/*
 * Replays a MediaLoadData notification to an AnalyticsListener. An eventType of 0 reports upstream
 * data discarded, and any other value reports a downstream format change. The stored MediaLoadData
 * reaches exactly one callback.
 */
package player.analytics.events;

import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.source.MediaLoadData;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class MediaLoadEvent implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaLoadData mediaLoadData;

    public MediaLoadEvent(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void invoke(Object listener) {
        switch (eventType) {
            case 0:
                ((AnalyticsListener) listener).onUpstreamDiscarded(eventTime, mediaLoadData);
                break;

            default:
                ((AnalyticsListener) listener).onDownstreamFormatChanged(eventTime, mediaLoadData);
        }
    }
}
