/*
 * Replays an input format change to an AnalyticsListener, for audio when eventType is 0 and for
 * video otherwise. Each branch fires three callbacks in order. The first carries the format only,
 * the second adds the DecoderReuseEvaluation, and the third is the generic
 * onDecoderInputFormatChanged tagged with the track type.
 */
package player.analytics.events;

import tv.teads.android.exoplayer2.C;
import tv.teads.android.exoplayer2.Format;
import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.decoder.DecoderReuseEvaluation;
import tv.teads.android.exoplayer2.util.ListenerSet;

public final class InputFormatEvent implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    public final Format format;
    /**
     * Only the second callback in each branch receives reuseEvaluation; the first and third get
     * the format alone.
     */
    public final DecoderReuseEvaluation reuseEvaluation;

    public InputFormatEvent(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation reuseEvaluation, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.format = format;
        this.reuseEvaluation = reuseEvaluation;
    }

    @Override
    public final void invoke(Object listener) {
        // For example, eventType 1 produces the video callbacks and passes C.TRACK_TYPE_VIDEO to
        // the generic one.
        switch (eventType) {
            case 0:
                ((AnalyticsListener) listener).onAudioInputFormatChanged(eventTime, format);
                ((AnalyticsListener) listener).onAudioInputFormatChanged(eventTime, format,
                        reuseEvaluation);
                ((AnalyticsListener) listener).onDecoderInputFormatChanged(eventTime,
                        C.TRACK_TYPE_AUDIO, format);
                break;

            default:
                ((AnalyticsListener) listener).onVideoInputFormatChanged(eventTime, format);
                ((AnalyticsListener) listener).onVideoInputFormatChanged(eventTime, format,
                        reuseEvaluation);
                ((AnalyticsListener) listener).onDecoderInputFormatChanged(eventTime,
                        C.TRACK_TYPE_VIDEO, format);
        }
    }
}
