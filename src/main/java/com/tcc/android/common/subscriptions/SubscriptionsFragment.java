/*
 * Base list screen for one kind of subscription; subclasses give the backend type string and the
 * dialog labels. Both loading and saving go through ItemsAsyncTask. The "list" action fetches the
 * device's current subscription codes and the available subscriptions, then swaps in a new
 * adapter. The other action sends subscribe and unsubscribe requests for one row edited in a
 * multi-choice dialog and shows that row as loading meanwhile. refresh cancels any earlier task,
 * and onClick ignores taps while a task is pending or running.
 */
package com.tcc.android.common.subscriptions;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.TCCDividerItemDecoration;
import com.tcc.android.common.TCCFirebaseUtil;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.tmw.R;

import listeners.MultiChoiceListener;
import listeners.PositiveButtonListener;

import java.util.ArrayList;

public abstract class SubscriptionsFragment extends TCCFragment<ArrayList<TCCData>> implements TCCViewHolder.TCCViewHolderOnItemClick
{
	public final static int DEFAULT_CODE = 0;

	public RecyclerView recyclerView;
	public SubscriptionsAdapter adapter;

	/**
	 * Set only after a successful list load. The save constructor indexes this list by adapter
	 * position, so it must hold the rows that are shown.
	 */
	public ArrayList subscriptions;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.default_list_fragment, container, false);

		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		if(getActivity() != null)
			recyclerView.addItemDecoration(new TCCDividerItemDecoration(getActivity()));

		recyclerView.setVerticalScrollBarEnabled(false);

		return view;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		enableRefresh(true);

		// Only the first time does this create an adapter and start a load. If the adapter already
		// exists, it is reattached to the new RecyclerView without reloading.
		if(adapter == null)
		{
			adapter = new SubscriptionsAdapter();
			recyclerView.setAdapter(adapter);

			forceRefresh();
		}
		else
		{
			recyclerView.setAdapter(adapter);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.notifiche, menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == R.id.menu_help)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_help)+"#notifications")));
		}

		return super.onOptionsItemSelected(item);
	}


	@Override public void refresh(boolean isUserAction)
	{
		// Cancelling the previous task means AsyncTask calls onCancelled instead of onPostExecute
		// for it, so an old result cannot overwrite the new one.
		if(getAsyncTaskWeakRef() != null)
			getAsyncTaskWeakRef().cancel(true);

		ItemsAsyncTask itemAT = new ItemsAsyncTask(this, isUserAction);
		setAsyncTaskWeakRef(itemAT);
		itemAT.execute();
	}

	@Override public void onClick(View view, int position)
	{
		if(isAsyncTaskPendingOrRunning())
		{
			return;
		}

		TCCData item = adapter.getItem(position);

		if(item instanceof Subscription)
		{
			final Subscription subscription = (Subscription) item;

			// The same list object is handed to both dialog listeners. It starts from
			// typesSelected, while the initial checks come from selectionFlags; setTypesSelected
			// sets both.
			final ArrayList<Integer> mSelectedItems = subscription.getArrayListForDialog();

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setTitle(getResources().getString(R.string.i18n_prefs_notif) + " " + subscription.getName());

			builder.setMultiChoiceItems(getItems(subscription.getTypes()), subscription.getBooleanForDialog(), new MultiChoiceListener(mSelectedItems));

			builder.setPositiveButton("OK", new PositiveButtonListener(this, subscription, mSelectedItems, position))
					.setNegativeButton("Cancel", null);

			builder.create().show();
		}
	}

	public abstract CharSequence[] getItems(String[] types);

	public abstract String getType();

	public class ItemsAsyncTask extends TCCFragmentAsyncTask<ArrayList<TCCData>>
	{
		public final boolean refreshing;
		public Subscription subscription;

		public String[] typeCodesToSend;

		public String action = "";

		/**
		 * Save constructor. typeCodesToSend must be the {subscribe, unsubscribe} pair from
		 * createTypesToSubscribe, and subscriptions must already be loaded.
		 */
		public ItemsAsyncTask(SubscriptionsFragment fragment, String[] typeCodesToSend, int position)
		{
			super(fragment);

			action = "";

			this.typeCodesToSend = typeCodesToSend;
			this.subscription = (Subscription) subscriptions.get(position);

			this.refreshing = false;
		}

		public ItemsAsyncTask(Fragment fragment, boolean refreshing)
		{
			super(fragment);

			this.action = "list";

			this.refreshing = refreshing;
		}

		@Override public void onPreExecute()
		{
			super.onPreExecute();

			// A save marks only its own row as loading. A refreshing list load clears the rows and
			// shows a single loading row.
			if(subscriptions != null && !action.equals("list"))
			{
				subscription.isLoading(true);
				adapter.notifyDataSetChanged();
			}
			else if(refreshing)
			{
				adapter.removeAllItem();

				TCCFragment<ArrayList<TCCData>> fragment = (TCCFragment<ArrayList<TCCData>>) getFragment();
				if(fragment != null)
					fragment.setRefreshing(false);

				adapter.addLoading(getResources().getString(R.string.i18n_loading));

			}
		}

		@Override public ArrayList<TCCData> doInBackground(String... params)
		{
			boolean success = false;
			try
			{
				String installationId;

				FragmentActivity activity = null;

				if(checkActivity())
					activity = getFragment().getActivity();

				// A detached fragment yields null, which onPostExecute treats as a connection
				// error for a list load.
				if(activity == null)
					return null;

				TCCFirebaseUtil.checkFCMRegistration(activity);

				final String baseUrl = getResources().getString(R.string.url_code);

				installationId = TCCFirebaseUtil.getStoredToken(activity);

				// Without a stored token there is no installation to query or update, so the task
				// returns null.
				if(installationId.isEmpty())
				{
					return null;
				}

				if(action.equals("list"))
				{
					ArrayList<String> subscriptionCodes = TCCFirebaseUtil.listSubscriptionFromBackend(activity, baseUrl, installationId);

					final String type = getType();

					SubscriptionsParser parser = new SubscriptionsParser(this, getUrlCode(), subscriptionCodes, type);

					return parser.parse();
				}
				else if(!action.equals("list"))
				{
					String squadsToSub = typeCodesToSend[0];
					String squadsToUnsub = typeCodesToSend[1];

					// An empty subscribe string counts as success, so the unsubscribe step still
					// runs. If the subscribe request fails, the unsubscribe request is never sent.
					if(!squadsToSub.isEmpty())
						success = TCCFirebaseUtil.sendSubscriptionToBackend(activity, baseUrl, "subscribe", installationId, squadsToSub);
					else
					{
						success = true;
					}

					if(!success)
						throw new Exception("Error on subscription push notification");
					else
					{
						if(!squadsToUnsub.isEmpty())
						{
							success = TCCFirebaseUtil.sendSubscriptionToBackend(activity, baseUrl, "unsubscribe", installationId, squadsToUnsub);
						}

						if(!success)
							throw new Exception("Error on subscription push notification");
					}

					// Only after both requests succeed does the local selection become exactly the
					// subscribed entries. For example, subscribing to "goal_x" sets typesSelected
					// to "goal_x", and selectionFlags is recomputed from it.
					subscription.setTypesSelected(squadsToSub);

					// A non-null empty list marks success; the save branch of onPostExecute does
					// not read it.
					return new ArrayList<TCCData>();
				}
			}
			catch(final Exception e)
			{
				// Any failure is reported through sendGAError and the task returns null. A failed
				// save therefore leaves the selection unchanged.
				if(getActivity() != null)
					((TCCApplication) getActivity().getApplication()).sendGAError(e.getMessage(), false);
			}

			return null;
		}

		@Override public void onPostExecute(ArrayList<TCCData> subscriptionsArrayList)
		{
			super.onPostExecute(subscriptionsArrayList);

			if(action.equals("list"))
			{
				if(!checkActivity() || subscriptionsArrayList == null)
				{
					// On failure the loading row stays, with its text changed to the connection
					// error message.
					adapter.setLoadingText(getResources().getString(R.string.error_connection));
				}
				else
				{
					adapter.removeLoading();

					subscriptions = subscriptionsArrayList;

					// A new adapter replaces the placeholder rather than updating it, and the
					// click listener is set only on this new adapter.
					adapter = new SubscriptionsAdapter(subscriptionsArrayList);
					adapter.setOnClickListner((SubscriptionsFragment) getFragment());

					recyclerView.setAdapter(adapter);
				}
			}
			else
			{
				// The loading state is cleared whether the save succeeded or not.
				subscription.isLoading(false);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
