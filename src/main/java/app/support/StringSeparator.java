/*
 * Supplies a split strategy that holds a separator string and hands out iterators over text.
 */
package app.support;

import com.google.common.base.Splitter;

import java.util.Iterator;

import app.text.StrategyIterator;
import app.text.SplitStrategy;

public final class StringSeparator implements SplitStrategy {
    public final String separator;
    public StringSeparator(String separator) {
        this.separator = separator;
    }

    @Override
    public final Iterator iterator(Splitter splitter, CharSequence toSplit) {
        // Builds a new StrategyIterator on each call, passing this strategy, the splitter, the
        // text and a constant 1.
        return new StrategyIterator(this, splitter, toSplit, 1);
    }
}
