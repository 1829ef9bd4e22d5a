/*
 * A Guava CharMatcher that accepts a char exactly when Character.isLetter does, shared through the
 * singleton LETTER.
 */
package app.text;

import com.google.common.base.CharMatcher;

public final class JavaLetterMatcher extends CharMatcher {
    public static final JavaLetterMatcher LETTER = new JavaLetterMatcher();

    @Override
    public final boolean matches(char c) {
        return Character.isLetter(c);
    }

    @Override
    public final String toString() {
        return "CharMatcher.javaLetter()";
    }
}
