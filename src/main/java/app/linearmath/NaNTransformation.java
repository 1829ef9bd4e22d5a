/*
 * Guava LinearTransformation for an undefined line. Its slope and every transformed value are NaN,
 * it is neither horizontal nor vertical, and it is its own inverse. One shared INSTANCE is kept.
 */
package app.linearmath;

import com.google.common.math.LinearTransformation;

public final class NaNTransformation extends LinearTransformation {
    public static final NaNTransformation INSTANCE = new NaNTransformation();

    @Override // com.google.common.math.LinearTransformation
    public final double slope() {
        return Double.NaN;
    }

    @Override // com.google.common.math.LinearTransformation
    public final boolean isHorizontal() {
        return false;
    }

    @Override // com.google.common.math.LinearTransformation
    public final boolean isVertical() {
        return false;
    }

    @Override // com.google.common.math.LinearTransformation
    public final double transform(double x) {
        return Double.NaN;
    }

    @Override // com.google.common.math.LinearTransformation
    public final LinearTransformation inverse() {
        // Inverting an undefined line gives the same undefined line, so no new object is made.
        return this;
    }

    @Override
    public final String toString() {
        return "NaN";
    }
}
