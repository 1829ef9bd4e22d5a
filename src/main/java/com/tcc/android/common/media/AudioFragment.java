/*
 * Shows the audio archive as a paged list. AudioAsyncTask fetches each page through AudioParser
 * and appends it to a retained AudioAdapter. refresh starts a task at a given offset and cancels
 * any task still running. onNext asks for the next page of 20 when the list scrolls near its end.
 * The offset field only advances when a page arrives, so a failed load retries the same next page.
 */
package com.tcc.android.common.media;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.TCCFragmentScroll;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.tmw.R;

import java.util.ArrayList;

/**
 * The adapter and offset are fields of the fragment and outlive the view, so a recreated view
 * reattaches the same list.
 */
public class AudioFragment extends TCCFragmentScroll<ArrayList<TCCData>> {

	public AudioAdapter adapter;

	public int offset = 0; // vedi onNext
	public RecyclerView recyclerView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		enableRefresh(true);

		// The first creation makes an empty media adapter and forces a load. Later creations only
		// reattach the existing adapter.
		if (adapter == null) {
			adapter = new AudioAdapter();
			recyclerView.setAdapter(adapter);
			forceRefresh();
		} else
			recyclerView.setAdapter(adapter);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
		menuInflater.inflate(R.menu.media, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.default_list_fragment, container, false);

		// Landscape uses two columns and portrait uses one.
		int spans = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
		final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spans);

		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

		// Item animations are turned off, so rows removed or added by the loading placeholder
		// appear without animation.
		recyclerView.setItemAnimator(null);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnScrollListener(new TCCRecyclerOnScrollListener(layoutManager));
		return view;
	}

	@Override
	public void refresh(int offset, boolean reload) {
		// The task is held through a weak reference. Cancelling the old one keeps two loads from
		// both adding items.
		if (getAsyncTaskWeakRef() != null)
			getAsyncTaskWeakRef().cancel(true);

		AudioAsyncTask task = new AudioAsyncTask(AudioFragment.this, offset, reload);
		setAsyncTaskWeakRef(task);
		task.execute();
	}

	@Override
	public void onNext() {
		// A page is not requested while a task is pending or running. For example, with offset 20,
		// the next request starts at 40.
		if (!isAsyncTaskPendingOrRunning())
			refresh(offset + 20, false);
	}

	public class AudioAsyncTask extends TCCFragmentAsyncTask<ArrayList<TCCData>> {
		public final int start;
		public final boolean reload;

		/**
		 * start is the item offset sent to the server. reload clears the list before loading.
		 */
		public AudioAsyncTask(Fragment fragment, int start, boolean reload) {
			super(fragment);
			this.start = start;
			this.reload = reload;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			AudioFragment fragment = AudioFragment.this;

			// A reload empties the list first. Any reload or later page then swaps the system
			// refresh indicator for an in-list loading row. A first load without reload keeps the
			// system indicator.
			if (reload)
				fragment.adapter.removeAllItem();
			if (reload || start > 0) {
				TCCFragment currentFragment = (TCCFragment) getFragment();
				if (currentFragment != null)
					currentFragment.setRefreshing(false); // nasconde progress bar di sistema

				fragment.adapter.addLoading(getResources().getString(R.string.i18n_loading));
			}
		}

		@Override
		public ArrayList<TCCData> doInBackground(String... params) {
			try {
				String audioArchivio = getResources().getString(R.string.media_audio_archivio);
				String audioAlbums = getResources().getString(R.string.media_audio_albums);
				String audioTags = getResources().getString(R.string.media_audio_tags);

				// A tags resource set to "false" is treated as the service being off. The thrown
				// exception falls into the catch below and leads to the error text.
				if (audioTags.equals("false"))
					throw new Exception("Service not available");

				// Passing "" as ida leaves the order and ida parameters out of the request URL.
				return new AudioParser(AudioAsyncTask.this, getUrlCode(), "", audioArchivio, audioAlbums, audioTags, start).parse();

			} catch (Exception e) {
				// Errors are reported to analytics and turned into a null result.
				if (getActivity() != null)
					((TCCApplication) getActivity().getApplication()).sendGAError(e.getMessage(), false);
			}
			return null;
		}

		@Override
		public void onPostExecute(ArrayList<TCCData> items) {
			super.onPostExecute(items);

			AudioFragment fragment = AudioFragment.this;

			// With a null result, the loading row's text becomes the connection error; with a lost
			// activity nothing is shown.
			if (checkActivity() && items != null) {
				fragment.adapter.removeLoading();

				// Page 0 replaces the adapter with a fresh media adapter and scrolls to the top.
				// Later pages are appended to the current adapter.
				if (fragment.adapter == null || start == 0) {
					fragment.adapter = new AudioAdapter(items, AudioAdapter.PAGINA_MEDIA);
					fragment.recyclerView.setAdapter(fragment.adapter);
					fragment.recyclerView.scrollToPosition(0);
				} else
					fragment.adapter.addItems(items);

				// An empty first page shows the empty-result message in the loading row.
				if (start == 0 && items.size() == 0)
					fragment.adapter.addLoading(getResources().getString(R.string.i18n_empty_result));

				// Records the page just loaded, so onNext asks for start plus 20 next time.
				fragment.offset = start;
			} else if (checkActivity())
				fragment.adapter.setLoadingText(getResources().getString(R.string.error_connection));
		}

	}
}
