/*
 * Accessibility action that moves a bottom sheet to a fixed state. Each command captures one
 * target state when it is built and applies it through setState when performed.
 */
package app.bottomsheet;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SetSheetStateCommand implements AccessibilityViewCommand {
    public final int state;
    public final BottomSheetBehavior behavior;

    public SetSheetStateCommand(BottomSheetBehavior behaviour, int state) {
        this.behavior = behaviour;
        this.state = state;
    }

    @Override
    public final boolean perform(View child, AccessibilityViewCommand.CommandArguments arguments) {
        this.behavior.setState(this.state);
        // Reports the action as handled whatever state was requested.
        return true;
    }
}
