/*
 * Guava LinearTransformation for a vertical line x = constant. Slope and transform have no single
 * value and throw IllegalStateException. inverse lazily builds a horizontal SlopeTransformation
 * with slope 0 and that constant as intercept. It caches it and passes itself along as that
 * object's inverse, so the two point at each other.
 */
package app.linearmath;

import com.google.common.math.LinearTransformation;

public final class VerticalLineTransformation extends LinearTransformation {
    public LinearTransformation inverse;
    /**
     * The line's constant x coordinate, which becomes the intercept of the inverse.
     */
    public final double x;

    public VerticalLineTransformation(double x, LinearTransformation inverse) {
        this.x = x;
        this.inverse = inverse;
    }

    public VerticalLineTransformation(double x) {
        this.x = x;
        this.inverse = null;
    }

    @Override // com.google.common.math.LinearTransformation
    public final double slope() {
        // A vertical line has no finite slope. isVertical returning true marks this case.
        throw new IllegalStateException();
    }

    @Override // com.google.common.math.LinearTransformation
    public final boolean isHorizontal() {
        return false;
    }

    @Override // com.google.common.math.LinearTransformation
    public final boolean isVertical() {
        return true;
    }

    @Override // com.google.common.math.LinearTransformation
    public final double transform(double x) {
        // A vertical line maps no x to a single y, so any call throws.
        throw new IllegalStateException();
    }

    @Override // com.google.common.math.LinearTransformation
    public final LinearTransformation inverse() {
        LinearTransformation result = this.inverse;
        if (result != null) {
            return result;
        }
        // Example: x = 3 inverts to y = 0 * x + 3.
        SlopeTransformation slopeTransformation = new SlopeTransformation(0.0d, this.x, this);
        this.inverse = slopeTransformation;
        return slopeTransformation;
    }

    @Override
    public final String toString() {
        return String.format("x = %g", Double.valueOf(this.x));
    }
}
