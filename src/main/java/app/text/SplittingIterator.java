/*
 * Yields one piece of the sequence per computeNext call; subclasses only locate separators through
 * separatorStart and separatorEnd. Each piece is trimmed with the Splitter's trimmer and skipped
 * when empty if omitEmptyStrings is set. The limit caps the piece count, and the last allowed
 * piece holds the rest of the sequence.
 */
package app.text;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

public abstract class SplittingIterator
        extends ComputingIterator {
    public final CharSequence sequence;
    public final CharMatcher trimmer;
    public final boolean omitEmptyStrings;

    /**
     * The offset is where the next separator search begins, or -1 once the sequence is used up.
     */
    public int offset = 0;
    public int limit;

    public SplittingIterator(Splitter splitter, CharSequence sequence) {
        trimmer = splitter.trimmer;
        omitEmptyStrings = splitter.omitEmptyStrings;
        limit = splitter.limit;
        this.sequence = sequence;
    }

    public abstract int separatorStart(int start);

    public abstract int separatorEnd(int separatorPosition);

    @Override
    public final Object computeNext() {
        int nextStart = offset;
        while (offset != -1) {
            int start = nextStart;
            int end;

            int separatorPosition = separatorStart(offset);
            if (separatorPosition == -1) {
                end = sequence.length();
                offset = -1;
            } else {
                end = separatorPosition;
                offset = separatorEnd(separatorPosition);
            }

            // A zero-width separator at the piece start would yield nothing and never advance, so
            // the search moves one char on and retries. Splitting "ab" on an empty regex therefore
            // yields "a", then "b".
            if (offset == nextStart) {
                offset++;
                if (offset > sequence.length()) {
                    offset = -1;
                }
                continue;
            } else {
                nextStart = offset;
            }

            while (start < end && trimmer.matches(sequence.charAt(start))) {
                start++;
            }
            while (end > start && trimmer.matches(sequence.charAt(end - 1))) {
                end--;
            }

            if (omitEmptyStrings && start == end) {
                continue;
            }

            // On the last allowed piece, the end jumps to the sequence end, separators included,
            // and only the tail is trimmed again. Limit 2 on "a,b,c" split at commas gives "a",
            // then "b,c".
            if (limit == 1) {
                end = sequence.length();
                offset = -1;
                while (end > start && trimmer.matches(sequence.charAt(end - 1))) {
                    end--;
                }
            } else {
                limit--;
            }

            return sequence.subSequence(start, end).toString();
        }
        // no more pieces: mark the iterator as finished
        state = 3;
        return null;
    }
}
