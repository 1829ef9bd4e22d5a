/*
 * Keeps the list reference it is given, not a copy, so whoever passed the list sees every check
 * and uncheck as it happens.
 */
package listeners;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Keeps the list of checked indexes of a multi-choice dialog in step with the user's taps.
 */
public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener
{
    public final ArrayList<Integer> selectedItems;

    public MultiChoiceListener(final ArrayList<Integer> selectedItems)
    {
        this.selectedItems = selectedItems;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which, final boolean isChecked)
    {
        if (isChecked)
        {
            this.selectedItems.add(which);
        }
        else
        {
            // Boxing selects remove(Object), which removes the value which rather than the element
            // at index which; for example, unchecking 2 in [5, 2] leaves [5].
            this.selectedItems.remove(Integer.valueOf(which));
        }
    }
}
