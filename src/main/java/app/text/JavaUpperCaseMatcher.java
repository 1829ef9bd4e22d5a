/*
 * A Guava CharMatcher accepting chars that Character.isUpperCase reports uppercase; digits and
 * spaces never match.
 */
package app.text;

import com.google.common.base.CharMatcher;

public final class JavaUpperCaseMatcher extends CharMatcher {
    public static final JavaUpperCaseMatcher UPPER_CASE = new JavaUpperCaseMatcher();

    @Override
    public final boolean matches(char c) {
        return Character.isUpperCase(c);
    }

    @Override
    public final String toString() {
        return "CharMatcher.javaUpperCase()";
    }
}
