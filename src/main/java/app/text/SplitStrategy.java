/*
 * Builds the raw iterator that yields the pieces of a sequence under a Splitter's settings.
 */
package app.text;

import com.google.common.base.Splitter;

import java.util.Iterator;

public interface SplitStrategy {
    Iterator iterator(Splitter splitter, CharSequence sequence);
}
