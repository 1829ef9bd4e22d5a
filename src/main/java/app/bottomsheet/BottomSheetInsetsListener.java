/*
 * Applies window insets to a bottom sheet view. It records the top inset on the behavior and pads
 * the bottom, left and right edges by the matching insets when the behavior's n, o and p flags are
 * set. It can also store the bottom mandatory gesture inset. The view's own top padding is kept,
 * and n(false) is called when the bottom inset or the gesture inset was read.
 */
package app.bottomsheet;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.ViewUtils;

public final class BottomSheetInsetsListener implements ViewUtils.OnApplyWindowInsetsListener {
    public final BottomSheetBehavior behavior;

    public final boolean applyGestureInsets;

    public BottomSheetInsetsListener(BottomSheetBehavior behavior, boolean applyGestureInsets) {
        this.behavior = behavior;
        this.applyGestureInsets = applyGestureInsets;
    }

    @Override // com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets, ViewUtils.RelativePadding padding) {
        BottomSheetBehavior bottomSheetBehavior = this.behavior;
        bottomSheetBehavior.s = windowInsets.getSystemWindowInsetTop();
        boolean layoutRtl = ViewUtils.isLayoutRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        if (bottomSheetBehavior.n) {
            bottomSheetBehavior.r = windowInsets.getSystemWindowInsetBottom();
            // Starts from the saved relative padding, not the current padding, so repeated inset
            // passes do not pile up. Example: a saved bottom of 16 and an inset of 48 give 64 on
            // every pass.
            paddingBottom = padding.bottom + bottomSheetBehavior.r;
        }
        if (bottomSheetBehavior.o) {
            // In RTL layouts the saved end padding belongs on the left, so start and end swap
            // sides.
            paddingLeft = (layoutRtl ? padding.end : padding.start) + windowInsets.getSystemWindowInsetLeft();
        }
        if (bottomSheetBehavior.p) {
            paddingRight = (layoutRtl ? padding.start : padding.end) + windowInsets.getSystemWindowInsetRight();
        }
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        if (this.applyGestureInsets) {
            bottomSheetBehavior.l = windowInsets.getMandatorySystemGestureInsets().bottom;
        }
        if (bottomSheetBehavior.n || this.applyGestureInsets) {
            bottomSheetBehavior.n(false);
        }
        // The insets are returned unchanged.
        return windowInsets;
    }
}
