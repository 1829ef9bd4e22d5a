/*
 * Replays a decoder-initialized notification to an AnalyticsListener: for video when eventType is
 * 0, otherwise for audio. Each branch makes three calls in a fixed order. First comes the
 * three-argument track-specific form, then the four-argument form that adds the timestamp, then
 * the generic onDecoderInitialized tagged with the track type.
 */
package player.analytics.events;

import tv.teads.android.exoplayer2.C;
import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class DecoderInitializedEvent implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    public final String decoderName;
    /**
     * Only the four-argument callbacks receive initTimestampMs. The other two receive just the
     * duration.
     */
    public final long initDurationMs;
    public final long initTimestampMs;

    public DecoderInitializedEvent(AnalyticsListener.EventTime eventTime, String decoderName, long initDurationMs, long initTimestampMs, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.decoderName = decoderName;
        this.initDurationMs = initDurationMs;
        this.initTimestampMs = initTimestampMs;
    }

    @Override
    public final void invoke(Object listener) {
        switch (eventType) {
            // The four-argument call takes initTimestampMs before initDurationMs. Swapping them
            // would report the timestamp as the initialization time.
            case 0:
                ((AnalyticsListener) listener).onVideoDecoderInitialized(eventTime, decoderName,
                        initDurationMs);
                ((AnalyticsListener) listener).onVideoDecoderInitialized(eventTime, decoderName,
                        initTimestampMs, initDurationMs);
                ((AnalyticsListener) listener).onDecoderInitialized(eventTime, C.TRACK_TYPE_VIDEO,
                        decoderName, initDurationMs);
                break;

            default:
                ((AnalyticsListener) listener).onAudioDecoderInitialized(eventTime, decoderName,
                        initDurationMs);
                ((AnalyticsListener) listener).onAudioDecoderInitialized(eventTime, decoderName,
                        initTimestampMs, initDurationMs);
                ((AnalyticsListener) listener).onDecoderInitialized(eventTime, C.TRACK_TYPE_AUDIO,
                        decoderName, initDurationMs);
        }
    }
}
