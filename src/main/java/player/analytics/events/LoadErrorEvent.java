/*
 * Replays one onLoadError callback to an AnalyticsListener. It carries the load description, the
 * media data, the IOException and whether the load was canceled. There is no type selector, so
 * every instance invokes the same callback.
 */
package player.analytics.events;

import java.io.IOException;

import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.source.LoadEventInfo;
import tv.teads.android.exoplayer2.source.MediaLoadData;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class LoadErrorEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final LoadEventInfo loadInfo;
    public final MediaLoadData mediaLoadData;
    public final IOException exception;
    public final boolean wasCanceled;

    public LoadErrorEvent(AnalyticsListener.EventTime eventTime, LoadEventInfo loadInfo, MediaLoadData mediaLoadData, IOException exception, boolean wasCanceled) {
        this.eventTime = eventTime;
        this.loadInfo = loadInfo;
        this.mediaLoadData = mediaLoadData;
        this.exception = exception;
        this.wasCanceled = wasCanceled;
    }

    /**
     * The cast to AnalyticsListener throws ClassCastException if the ListenerSet holds listeners
     * of another type. All events here share this rule.
     */
    @Override
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onLoadError(eventTime, loadInfo, mediaLoadData, exception, wasCanceled);
    }
}
