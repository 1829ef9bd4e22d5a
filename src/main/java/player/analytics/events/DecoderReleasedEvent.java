/*
 * Replays a decoder-released notification, carrying the decoder name, to an AnalyticsListener. An
 * eventType of 0 reports the audio decoder and any other value the video decoder. Unlike the
 * enable and initialization events, no generic track-typed callback fires as well.
 */
package player.analytics.events;

import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class DecoderReleasedEvent implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    public final String decoderName;

    public DecoderReleasedEvent(AnalyticsListener.EventTime eventTime, String decoderName, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.decoderName = decoderName;
    }

    @Override
    public final void invoke(Object listener) {
        switch (eventType) {
            case 0:
                ((AnalyticsListener) listener).onAudioDecoderReleased(eventTime, decoderName);
                break;

            default:
                ((AnalyticsListener) listener).onVideoDecoderReleased(eventTime, decoderName);
        }
    }
}
