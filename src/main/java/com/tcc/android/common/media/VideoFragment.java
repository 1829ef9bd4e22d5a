/*
 * Shows a paged list of videos in a RecyclerView grid, loaded by a background task that runs
 * GalleryParser on the configured media URL at a given offset. refresh cancels the previous task
 * and starts a new one; onNext asks for the page 20 items past the last loaded offset. Offset 0
 * replaces the adapter's contents, later offsets append, and a loading row stands in while a page
 * is in flight.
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

import app.gallery.GalleryParser;

import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.TCCFragmentScroll;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.tmw.R;

import java.util.ArrayList;

public class VideoFragment extends TCCFragmentScroll<ArrayList<TCCData>> {
	public VideoAdapter adapter;
	public RecyclerView recyclerView;

	public int currentOffset = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		enableRefresh(true);

		// First creation builds the adapter and loads; when the view is recreated with the adapter
		// kept, it is only reattached to the new RecyclerView, so loaded items survive without a
		// reload.
		if (adapter == null) {
			adapter = new VideoAdapter();
			recyclerView.setAdapter(adapter);

			forceRefresh();

		} else {
			recyclerView.setAdapter(adapter);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.media, menu);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.default_list_fragment, container, false);

		// One column in portrait, two in landscape.
		int columns = 1;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			columns = 2;
		}
		final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);

		recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
		recyclerView.setItemAnimator(null);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.addOnScrollListener(new TCCRecyclerOnScrollListener(gridLayoutManager));

		return v;
	}

	@Override
	public void refresh(final int offset, final boolean force) {
		if (getAsyncTaskWeakRef() != null) {
			getAsyncTaskWeakRef().cancel(true);
		}
		final VideoAsyncTask videoAsyncTask = new VideoAsyncTask(this, offset, force);
		setAsyncTaskWeakRef(videoAsyncTask);
		videoAsyncTask.execute();
	}

	@Override
	public void onNext() {
		// Skipped while a load is pending or running; currentOffset only moves on success, so
		// after a failed page the next call asks for the same offset again.
		if (!isAsyncTaskPendingOrRunning()) {
			refresh(currentOffset + 20, false);
		}
	}

	public class VideoAsyncTask extends TCCFragmentAsyncTask<ArrayList<TCCData>> {
		public final int offset;
		public final boolean refresh;

		public VideoAsyncTask(final Fragment fragment, final int offset, final boolean refresh) {
			super(fragment);
			this.offset = offset;
			this.refresh = refresh;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// A forced refresh empties the list first; the loading row is added for forced
			// refreshes and for later pages, but not for an unforced first load at offset 0.
			if (refresh) {
				adapter.removeAllItem();
			}
			if (refresh || offset > 0) {
				final TCCFragment tccFragment = (TCCFragment) getFragment();
				if (tccFragment != null) {
					tccFragment.setRefreshing(false);
				}
				adapter.addLoading(getResources().getString(R.string.i18n_loading));
			}
		}

		@Override
		public ArrayList<TCCData> doInBackground(String... param) {
			try {
				final String gallURL = getResources().getString(R.string.media_archivi);
				final String mediaURLCode = getResources().getString(R.string.video);

				// The video resource set to "false" marks the feed as unavailable; that exception
				// is reported like any other failure and the method returns null.
				if (mediaURLCode.equals("false")) {
					throw new Exception("Service not available");
				}

				return new GalleryParser(this, getUrlCode(), gallURL, mediaURLCode, offset).parse();

			} catch (final Exception e) {
				if (getActivity() != null) {
					((TCCApplication) getActivity().getApplication()).sendGAError(e.getMessage(), false);
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(final ArrayList<TCCData> result) {
			super.onPostExecute(result);

			if (checkActivity() && result != null) {
				adapter.removeLoading();

				// A first page replaces the adapter with a new one holding the result and scrolls
				// to the top; later pages are appended.
				if (adapter == null || offset == 0) {
					adapter = new VideoAdapter(result);
					recyclerView.setAdapter(adapter);
					recyclerView.scrollToPosition(0);
				} else {
					adapter.addItems(result);
				}
				// An empty first page shows the empty-result text in the loading row.
				if (offset == 0 && result.size() == 0) {
					adapter.addLoading(getResources().getString(R.string.i18n_empty_result));
				}

				currentOffset = offset;
			} else if (checkActivity()) {
				// A null result turns the loading row into a connection error; a missing activity
				// shows nothing.
				adapter.setLoadingText(getResources().getString(R.string.error_connection));
			}
		}
	}
}
