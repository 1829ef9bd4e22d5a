/*
 * Refreshes the tournament list and the options menu of a TorneiFragment when a calendar sync
 * broadcast arrives.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.tcc.android.common.calendar.CalendarSyncAdapter;
import com.tcc.android.common.tccdb.TorneiFragment;

/**
 * Receives the "SyncBroadCast" of CalendarSyncAdapter while the tournament list is shown. The
 * adapter reloads the calendar lists that the sync stored in the preferences and redraws the row
 * of the request (every row for a sync of all calendars, which carries no position); the menu is
 * redrawn for its calendar item.
 */
public class TorneiSyncReceiver extends BroadcastReceiver {

	public final TorneiFragment fragment;

	public TorneiSyncReceiver(TorneiFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Without an adapter there is no list to redraw yet, so only the menu is refreshed.
		if (fragment.adapter != null) {
			fragment.adapter.updateSharedPreference();

			// -1 is the default when the broadcast carries no position, as for a sync of all
			// calendars; any negative value falls through to a full redraw.
			int position = intent.getIntExtra(CalendarSyncAdapter.KEY_POSITION, -1);
			if (position >= 0)
				fragment.adapter.notifyItemChanged(position);
			else
				fragment.adapter.notifyDataSetChanged();
		}

		// getActivity is null once the fragment is detached, so the menu is only invalidated while
		// it is attached.
		FragmentActivity activity = fragment.getActivity();
		if (activity != null)
			activity.invalidateOptionsMenu();
	}
}
