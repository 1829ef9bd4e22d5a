/*
 * Replays an AnalyticsListener callback that takes only an EventTime. eventType selects one of
 * seven: DRM keys loaded, seek processed, DRM keys restored, DRM keys removed, seek started, DRM
 * session released, and player released.
 */
package player.analytics.events;

import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class TimeOnlyEvent implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;

    public TimeOnlyEvent(AnalyticsListener.EventTime eventTime, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
    }

    @Override
    public final void invoke(Object listener) {
        // Player released is the default, so any code outside 0 to 5, such as 6, 9 or -1, reports
        // the player as released.
        switch (eventType) {
            case 0:
                ((AnalyticsListener) listener).onDrmKeysLoaded(eventTime);
                break;

            case 1:
                ((AnalyticsListener) listener).onSeekProcessed(eventTime);
                break;

            case 2:
                ((AnalyticsListener) listener).onDrmKeysRestored(eventTime);
                break;

            case 3:
                ((AnalyticsListener) listener).onDrmKeysRemoved(eventTime);
                break;

            case 4:
                ((AnalyticsListener) listener).onSeekStarted(eventTime);
                break;

            case 5:
                ((AnalyticsListener) listener).onDrmSessionReleased(eventTime);
                break;

            default:
                ((AnalyticsListener) listener).onPlayerReleased(eventTime);
        }
    }
}
