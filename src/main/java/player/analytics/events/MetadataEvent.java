/*
 * Replays a MediaMetadata change to an AnalyticsListener. An eventType of 0 targets the current
 * media item's metadata and any other value the playlist metadata. Both callbacks take the same
 * (EventTime, MediaMetadata) pair, so only eventType tells them apart.
 */
package player.analytics.events;

import tv.teads.android.exoplayer2.MediaMetadata;
import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class MetadataEvent implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaMetadata metadata;

    public MetadataEvent(AnalyticsListener.EventTime eventTime, MediaMetadata metadata, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.metadata = metadata;
    }

    @Override
    public final void invoke(Object listener) {
        switch (eventType) {
            case 0:
                ((AnalyticsListener) listener).onMediaMetadataChanged(eventTime, metadata);
                break;

            default:
                ((AnalyticsListener) listener).onPlaylistMetadataChanged(eventTime, metadata);
        }
    }
}
