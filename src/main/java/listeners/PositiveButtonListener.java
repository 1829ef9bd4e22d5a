/*
 * Captures at construction everything the dialog's OK button needs. On click, it turns the checked
 * indexes into type codes and starts a background task of the fragment with those codes and the
 * list position.
 */
package listeners;

import android.content.DialogInterface;

import com.tcc.android.common.subscriptions.Subscription;
import com.tcc.android.common.subscriptions.SubscriptionsFragment;

import java.util.ArrayList;

/**
 * OK of the subscription dialog: sends the checked types of the subscription at position to the
 * backend through the fragment's task.
 */
public final class PositiveButtonListener implements DialogInterface.OnClickListener
{
    public final SubscriptionsFragment fragment;
    public final Subscription subscription;
    public final ArrayList<Integer> selectedItems;
    public final int position;

    public PositiveButtonListener(final SubscriptionsFragment fragment, final Subscription subscription,
                                  final ArrayList<Integer> selectedItems, final int position)
    {
        this.fragment = fragment;
        this.subscription = subscription;
        this.selectedItems = selectedItems;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // Reads selectedItems at click time, so changes made by the dialog's checkboxes after
        // construction are included.
        final String[] typeCodesToSend = this.subscription.createTypesToSubscribe(this.selectedItems);

        // ItemsAsyncTask is an inner class of SubscriptionsFragment, so it must be created on the
        // fragment instance with fragment.new.
        final SubscriptionsFragment.ItemsAsyncTask task = this.fragment.new ItemsAsyncTask(this.fragment, typeCodesToSend, this.position);
        // Registered before execute, so the fragment holds the reference from the moment the task
        // runs.
        this.fragment.setAsyncTaskWeakRef(task);
        task.execute();
    }
}
