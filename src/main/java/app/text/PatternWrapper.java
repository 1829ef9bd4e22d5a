/*
 * Wraps a java.util.regex.Pattern as a serializable BasePattern. A null pattern is rejected with
 * NullPointerException at construction, and toString returns the pattern's source text.
 */
package app.text;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class PatternWrapper
        extends BasePattern implements Serializable {

    private static final long serialVersionUID = 0;
    public final Pattern pattern;

    public PatternWrapper(Pattern pattern) {
        this.pattern = Preconditions.checkNotNull(pattern);
    }

    @Override
    public final String toString() {
        return pattern.toString();
    }
}
