/*
 * Replays an exception-carrying AnalyticsListener callback chosen by eventType. 0 is a video codec
 * error, 1 an audio codec error, 2 an audio sink error, and any other value a DRM session manager
 * error.
 */
package player.analytics.events;

import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class ErrorEvent implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    public final Exception exception;

    public ErrorEvent(AnalyticsListener.EventTime eventTime, Exception exception, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.exception = exception;
    }

    @Override
    public final void invoke(Object listener) {
        // An unlisted code, for example 7, lands on onDrmSessionManagerError instead of being
        // rejected. A new code therefore needs its own case placed before the default.
        switch (eventType) {
            case 0:
                ((AnalyticsListener) listener).onVideoCodecError(eventTime, exception);
                break;

            case 1:
                ((AnalyticsListener) listener).onAudioCodecError(eventTime, exception);
                break;

            case 2:
                ((AnalyticsListener) listener).onAudioSinkError(eventTime, exception);
                break;

            default:
                ((AnalyticsListener) listener).onDrmSessionManagerError(eventTime, exception);
        }
    }
}
