/*
 * Replays decoder enable and disable notifications for audio or video to an AnalyticsListener
 * through invoke. Each case first calls the track-specific callback and then the generic
 * onDecoderEnabled or onDecoderDisabled with the matching C.TRACK_TYPE constant. A listener that
 * overrides either form therefore receives the event with the same DecoderCounters.
 */
package player.analytics.events;

import tv.teads.android.exoplayer2.C;
import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.decoder.DecoderCounters;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class DecoderCountersEvent implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    /**
     * The same counters reference goes to both callbacks of a case.
     */
    public final DecoderCounters decoderCounters;

    public DecoderCountersEvent(AnalyticsListener.EventTime eventTime, int eventType, DecoderCounters decoderCounters) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.decoderCounters = decoderCounters;
    }

    @Override
    public final void invoke(Object listener) {
        // 0 means audio disabled, 1 video enabled and 2 audio enabled. Any other value means video
        // disabled, so eventType 3 yields onVideoDisabled followed by onDecoderDisabled with
        // TRACK_TYPE_VIDEO.
        switch (eventType) {
            case 0:
                ((AnalyticsListener) listener).onAudioDisabled(eventTime, decoderCounters);
                ((AnalyticsListener) listener).onDecoderDisabled(eventTime, C.TRACK_TYPE_AUDIO,
                        decoderCounters);
                break;

            case 1:
                ((AnalyticsListener) listener).onVideoEnabled(eventTime, decoderCounters);
                ((AnalyticsListener) listener).onDecoderEnabled(eventTime, C.TRACK_TYPE_VIDEO,
                        decoderCounters);
                break;

            case 2:
                ((AnalyticsListener) listener).onAudioEnabled(eventTime, decoderCounters);
                ((AnalyticsListener) listener).onDecoderEnabled(eventTime, C.TRACK_TYPE_AUDIO,
                        decoderCounters);
                break;

            default:
                ((AnalyticsListener) listener).onVideoDisabled(eventTime, decoderCounters);
                ((AnalyticsListener) listener).onDecoderDisabled(eventTime, C.TRACK_TYPE_VIDEO,
                        decoderCounters);
        }
    }
}
