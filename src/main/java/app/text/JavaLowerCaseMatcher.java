/*
 * A Guava CharMatcher accepting chars that Character.isLowerCase reports lowercase; digits and
 * spaces never match.
 */
package app.text;

import com.google.common.base.CharMatcher;

public final class JavaLowerCaseMatcher extends CharMatcher {
    public static final JavaLowerCaseMatcher LOWER_CASE = new JavaLowerCaseMatcher();

    @Override
    public final boolean matches(char c) {
        return Character.isLowerCase(c);
    }

    @Override
    public final String toString() {
        return "CharMatcher.javaLowerCase()";
    }
}
