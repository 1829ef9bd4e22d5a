/*
 * A subtitle with at most one cue, which is active from time 0 onward. It has a single event time
 * at 0: getCues returns the cue list for any non-negative time, and getNextEventTimeIndex points
 * at that event only before time 0. emptySubtitle is a shared instance with no cues.
 */
package subtitle;

import java.util.Collections;
import java.util.List;

import tv.teads.android.exoplayer2.text.Cue;
import tv.teads.android.exoplayer2.text.Subtitle;
import tv.teads.android.exoplayer2.util.Assertions;

public final class CueSubtitle implements Subtitle {

    public static final CueSubtitle emptySubtitle = new CueSubtitle();
    public final List<Cue> cues;

    public CueSubtitle(final Cue cue) {
        cues = Collections.singletonList(cue);
    }

    public CueSubtitle() {
        cues = Collections.emptyList();
    }

    @Override
    public final List getCues(final long timeUs) {
        // A negative time comes before the only event, so no cues are active.
        if (timeUs >= 0L) {
            return cues;
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public final long getEventTime(final int index) {
        // Only index 0 exists. Any other index fails the argument check.
        Assertions.checkArgument(index == 0);
        return 0L;
    }

    @Override
    public final int getEventTimeCount() {
        return 1;
    }

    @Override
    public final int getNextEventTimeIndex(final long timeUs) {
        if (timeUs < 0L) {
            return 0;
        }
        // -1 means no event lies after a time that is 0 or later.
        return -1;
    }
}
