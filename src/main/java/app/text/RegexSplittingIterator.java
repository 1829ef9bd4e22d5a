/*
 * Supplies separator positions to SplittingIterator by running the regex Matcher held in a
 * MatcherHolder over the sequence.
 */
package app.text;

import app.regex.MatcherHolder;

import com.google.common.base.Splitter;

import java.util.regex.Matcher;

public final class RegexSplittingIterator
        extends SplittingIterator {

    public final MatcherHolder matcher;

    public RegexSplittingIterator(Splitter splitter, CharSequence sequence, MatcherHolder matcher) {
        super(splitter, sequence);
        this.matcher = matcher;
    }

    @Override
    public final int separatorStart(int start) {
        MatcherHolder matcher = this.matcher;
        // find(start) searches from the given offset. separatorEnd reads end() from that same
        // match, so it relies on being called right after a successful separatorStart, as
        // computeNext does.
        if (((Matcher) matcher.value).find(start)) {
            return ((Matcher) matcher.value).start();
        }
        return -1;
    }

    @Override
    public final int separatorEnd(int separatorPosition) {
        return ((Matcher) matcher.value).end();
    }
}
