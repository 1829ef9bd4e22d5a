/*
 * Guava LinearTransformation for a non-vertical line y = slope * x + intercept. inverse builds the
 * mirrored line on its first call and caches it. It passes itself to the new object as that
 * object's inverse, so inverting twice returns the original. A zero slope counts as horizontal and
 * inverts to a VerticalLineTransformation at x = intercept.
 */
package app.linearmath;

import com.google.common.math.LinearTransformation;

public final class SlopeTransformation extends LinearTransformation {
    public final double intercept;
    /**
     * Null until inverse is first called, unless the three-argument constructor supplies it.
     */
    public LinearTransformation inverse;
    public final double slope;

    public SlopeTransformation(double slope, double intercept, LinearTransformation inverse) {
        this.slope = slope;
        this.intercept = intercept;
        this.inverse = inverse;
    }

    public SlopeTransformation(double slope, double intercept) {
        this.slope = slope;
        this.intercept = intercept;
        this.inverse = null;
    }

    @Override // com.google.common.math.LinearTransformation
    public final double slope() {
        return this.slope;
    }

    @Override // com.google.common.math.LinearTransformation
    public final boolean isHorizontal() {
        return this.slope == 0.0d;
    }

    @Override // com.google.common.math.LinearTransformation
    public final boolean isVertical() {
        return false;
    }

    @Override // com.google.common.math.LinearTransformation
    public final double transform(double x) {
        return (this.slope * x) + this.intercept;
    }

    @Override // com.google.common.math.LinearTransformation
    public final LinearTransformation inverse() {
        LinearTransformation result = this.inverse;
        if (result == null) {
            if (this.slope != 0.0d) {
                // Solving y = s*x + b for x gives x = y/s - b/s. Example: slope 2 and intercept 4
                // invert to slope 0.5 and intercept -2.
                result = new SlopeTransformation(1.0d / slope, (-intercept) / slope, this);
            } else {
                // A horizontal line y = b inverts to the vertical line x = b.
                result = new VerticalLineTransformation(this.intercept, this);
            }
            // Cached, so later calls return the same instance.
            this.inverse = result;
        }
        return result;
    }

    @Override
    public final String toString() {
        // Example: slope 2 and intercept 4 print as y = 2.00000 * x + 4.00000.
        return String.format("y = %g * x + %g", Double.valueOf(this.slope), Double.valueOf(this.intercept));
    }
}
