/*
 * A Guava CharMatcher accepting chars for which Character.isLetterOrDigit holds, so '7' matches as
 * well as letters. It is shared through LETTER_OR_DIGIT.
 */
package app.text;

import com.google.common.base.CharMatcher;

public final class JavaLetterOrDigitMatcher extends CharMatcher {
    public static final JavaLetterOrDigitMatcher LETTER_OR_DIGIT = new JavaLetterOrDigitMatcher();

    @Override
    public final boolean matches(char c) {
        return Character.isLetterOrDigit(c);
    }

    @Override
    public final String toString() {
        return "CharMatcher.javaLetterOrDigit()";
    }
}
