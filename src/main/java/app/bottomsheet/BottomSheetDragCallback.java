/*
 * Drives dragging of a bottom sheet through ViewDragHelper callbacks, reading and writing fields
 * on the shared BottomSheetBehavior. tryCaptureView decides whether a touch may start a drag. The
 * clamp and range methods keep the view within vertical bounds and fixed horizontally.
 * onViewPositionChanged forwards each new top to d. onViewReleased picks a resting top and a
 * target state from the release velocity and position, and hands both to j.
 */
package app.bottomsheet;

import android.view.View;

import androidx.core.math.MathUtils;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.Reference;

public final class BottomSheetDragCallback extends ViewDragHelper.Callback {
    /**
     * Shared with the behavior itself. Every callback reads the behavior's fields at call time
     * rather than copying them, so changes made by the behavior take effect on the next event.
     */
    public final BottomSheetBehavior behavior;

    public BottomSheetDragCallback(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        // No capture while G is STATE_DRAGGING or U is set.
        if (this.behavior.G == BottomSheetBehavior.STATE_DRAGGING || this.behavior.U) {
            return false;
        }
        // When G is STATE_EXPANDED and the pointer matches S, a scrolling child that can still
        // scroll up keeps the gesture, so the sheet is not dragged.
        if (this.behavior.G == BottomSheetBehavior.STATE_EXPANDED && this.behavior.S == pointerId) {
            BottomSheetBehavior bottomSheetBehavior = this.behavior;
            Reference scrollingChildRef = bottomSheetBehavior.P;
            // P may be null or may hold a cleared reference. Either case counts as having no
            // scrolling child, so the check falls through to the capture test below.
            View scroll = scrollingChildRef != null ? (View) scrollingChildRef.get() : null;
            if (scroll != null && scroll.canScrollVertically(-1)) {
                return false;
            }
        }
        Reference viewRef = this.behavior.O;
        // Only the view held by O may be captured. A null O or a cleared reference rejects every
        // child.
        return viewRef != null && viewRef.get() == child;
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // Called for every movement, so d receives each intermediate top and not just the final
        // one.
        this.behavior.d(top);
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        // Only the helper's change into dragging is forwarded, and only while F is set. Changes to
        // settling or idle are ignored here.
        if (state == ViewDragHelper.STATE_DRAGGING && this.behavior.F) {
            this.behavior.f(BottomSheetBehavior.STATE_DRAGGING);
        }
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        BottomSheetBehavior bottomSheetBehavior = this.behavior;
        // The lower bound is the expanded offset. The upper bound is N when D is set and B
        // otherwise. Example: with expanded offset 100, B 800 and D false, a requested top of 900
        // becomes 800 and a top of 50 becomes 100.
        return MathUtils.clamp(top, bottomSheetBehavior.getExpandedOffset(), this.behavior.D ? this.behavior.N : this.behavior.B);
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        // Returning the current left pins the sheet horizontally, so any sideways movement is
        // discarded.
        return child.getLeft();
    }

    @Override
    public final int getViewVerticalDragRange(View child) {
        // Uses the same bound as the upper limit of the vertical clamp, so the drag range matches
        // the span the view can reach.
        if (this.behavior.D) {
            return this.behavior.N;
        }
        return this.behavior.B;
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        // Branches that only set top to z keep STATE_HALF_EXPANDED.
        int targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
        int top;
        // A negative yvel is an upward fling.
        if (yvel < 0.0f) {
            if (this.behavior.b) {
                top = this.behavior.y;
                targetState = BottomSheetBehavior.STATE_EXPANDED;
            } else {
                // Without b, an upward fling from below z stops at z first. From z or above, it
                // goes to the expanded offset.
                if (releasedChild.getTop() > this.behavior.z) {
                    top = this.behavior.z;
                    targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                } else {
                    top = this.behavior.getExpandedOffset();
                    targetState = BottomSheetBehavior.STATE_EXPANDED;
                }
            }
        } else if (this.behavior.D && this.behavior.i(yvel, releasedChild)) {
            // Hide unless the fling is fast and mostly downwards or the sheet is past the midpoint to the bottom
            if (!(Math.abs(xvel) < Math.abs(yvel) && yvel > 500.0f)
                    && !(releasedChild.getTop() > (this.behavior.getExpandedOffset() + this.behavior.N) / 2)) {
                // Reached when neither hide condition holds. With b set, the sheet settles at y.
                // Otherwise it settles at whichever of the expanded offset and z is nearer the
                // current top, and a tie goes to z.
                if (this.behavior.b) {
                    top = this.behavior.y;
                    targetState = BottomSheetBehavior.STATE_EXPANDED;
                } else if (Math.abs(releasedChild.getTop() - this.behavior.getExpandedOffset()) < Math.abs(releasedChild.getTop() - this.behavior.z)) {
                    top = this.behavior.getExpandedOffset();
                    targetState = BottomSheetBehavior.STATE_EXPANDED;
                } else {
                    top = this.behavior.z;
                }
            } else {
                // Hides when the fling is mostly vertical and faster than 500 downwards, or when
                // the top is past the integer midpoint between the expanded offset and N. Example:
                // expanded offset 100 and N 1100 give a midpoint of 600, so a top of 650 hides
                // even after a slow fling.
                top = this.behavior.N;
                targetState = BottomSheetBehavior.STATE_HIDDEN;
            }
        } else if (yvel == 0.0f || Math.abs(xvel) > Math.abs(yvel)) {
            // Reached for a zero vertical velocity or a mostly sideways release. The sheet snaps
            // to a resting top chosen from its current position.
            int currentTop = releasedChild.getTop();
            if (!this.behavior.b) {
                if (currentTop < this.behavior.z) {
                    // Compares the raw top with its distance to B. Example: top 300 and B 800 give
                    // 300 < 500, so the sheet expands. A top of 450 gives 450 < 350, which is
                    // false, so it settles at z.
                    if (currentTop < Math.abs(currentTop - this.behavior.B)) {
                        top = this.behavior.getExpandedOffset();
                        targetState = BottomSheetBehavior.STATE_EXPANDED;
                    } else {
                        top = this.behavior.z;
                    }
                } else if (Math.abs(currentTop - this.behavior.z) < Math.abs(currentTop - this.behavior.B)) {
                    // Reached when the top is at or below z and strictly nearer z than B. A tie
                    // falls to B in the else branch.
                    top = this.behavior.z;
                } else {
                    top = this.behavior.B;
                    targetState = BottomSheetBehavior.STATE_COLLAPSED;
                }
            } else if (Math.abs(currentTop - this.behavior.y) < Math.abs(currentTop - this.behavior.B)) {
                top = this.behavior.y;
                targetState = BottomSheetBehavior.STATE_EXPANDED;
            } else {
                top = this.behavior.B;
                targetState = BottomSheetBehavior.STATE_COLLAPSED;
            }
        } else if (this.behavior.b) {
            // The remaining case is a downward fling that did not hide. With b set, it collapses
            // to B.
            top = this.behavior.B;
            targetState = BottomSheetBehavior.STATE_COLLAPSED;
        } else {
            // Without b, the sheet settles at the nearer of z and B, and a tie collapses.
            int currentTop2 = releasedChild.getTop();
            if (Math.abs(currentTop2 - this.behavior.z) < Math.abs(currentTop2 - this.behavior.B)) {
                top = this.behavior.z;
            } else {
                top = this.behavior.B;
                targetState = BottomSheetBehavior.STATE_COLLAPSED;
            }
        }
        // Every release path reaches this call with true as the final argument, with the state and
        // top chosen above.
        this.behavior.j(releasedChild, targetState, top, true);
    }
}
