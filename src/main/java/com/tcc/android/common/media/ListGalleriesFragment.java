/*
 * Shows a paged list of albums in a RecyclerView. Albums are fetched 20 at a time from an offset,
 * and each page is appended as the user scrolls. refresh cancels any running task and starts one
 * with an offset and a flag to clear; onNext asks for the 20 after loadOffset when nothing is
 * loading. The adapter shows a loading row during a fetch and swaps in results or an error text
 * when it ends. A load at offset 0 rebuilds the adapter. The adapter and offset live in fields, so
 * a new view is bound to them in onActivityCreated.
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

public class ListGalleriesFragment extends TCCFragmentScroll<ArrayList<TCCData>> {
    public ListGalleriesAdapter galleriesAdapter;
    /**
     * Offset of the last page that loaded. It is updated only on success, so after a failed page
     * onNext asks for the same offset again.
     */
    public int loadOffset;
    public RecyclerView recyclerView;

    public class GalleriesAsyncTask extends TCCFragmentAsyncTask<ArrayList<TCCData>> {
        public final boolean clearExisting;
        public final int startOffset;

        public GalleriesAsyncTask(Fragment fragment, int offset, boolean reset) {
            super(fragment);
            this.startOffset = offset;
            this.clearExisting = reset;
        }

        @Override
        public ArrayList<TCCData> doInBackground(String... strings) {
            try {
                int start = this.startOffset;
                String codice = ListGalleriesFragment.this.getResources().getString(R.string.url_code);
                String teamName = ListGalleriesFragment.this.getResources().getString(R.string.photos);
                // The literal "false" marks the service as off. The exception is caught below and
                // the task returns null, so the loading row shows the connection error.
                if (teamName.equals("false")) {
                    throw new Exception("Service not available");
                }

                String andFilter = teamName.trim().length() > 0 ? "&taga=" + teamName.replace(" ", "%20") : "";
                // Pages are 20 long, so start 0, 20 and 40 fetch the first, second and third page.
                // A non-blank photos string adds a "&taga=" filter with spaces encoded.
                String url = "https://" + codice + ".photos.v1.media-api.example/?charset=iso-8859-1&type=album" + andFilter + "&step=" + 20 + "&start=" + start;
                GalleryParser parser = new GalleryParser(this, url, start);
                return parser.parse();
            } catch (Exception ex) {
                if (getActivity() != null) {
                    ((TCCApplication) getActivity().getApplication()).sendGAError(ex.getMessage(), false);
                }
                return null;
            }
        }

        @Override
        public void onPostExecute(ArrayList<TCCData> galleriesList) {
            super.onPostExecute(galleriesList);
            // A null result means failure. The items stay, and the loading row text becomes the
            // connection error.
            if (galleriesList != null) {
                ListGalleriesFragment.this.galleriesAdapter.removeLoading();
                // Offset 0 replaces the adapter with one built from the results and scrolls to the
                // top. Any other offset appends to the existing adapter.
                if (ListGalleriesFragment.this.galleriesAdapter == null || this.startOffset == 0) {
                    ListGalleriesFragment.this.galleriesAdapter = new ListGalleriesAdapter(galleriesList);
                    ListGalleriesFragment.this.recyclerView.setAdapter(ListGalleriesFragment.this.galleriesAdapter);
                    ListGalleriesFragment.this.recyclerView.scrollToPosition(0);
                } else {
                    ListGalleriesFragment.this.galleriesAdapter.addItems(galleriesList);
                }
                // An empty first page leaves the loading row showing the empty-result text instead
                // of an empty list.
                if (this.startOffset == 0 && galleriesList.size() == 0) {
                    ListGalleriesFragment.this.galleriesAdapter.addLoading(ListGalleriesFragment.this.getResources().getString(R.string.i18n_empty_result));
                }
                // Recorded only here, after success, so onNext's next request is this offset plus
                // 20.
                ListGalleriesFragment.this.loadOffset = this.startOffset;
                return;
            }
            ListGalleriesFragment.this.galleriesAdapter.setLoadingText(ListGalleriesFragment.this.getResources().getString(R.string.error_connection));
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A clearing load empties the list before the request. A loading row is added for
            // clearing loads and later pages but not for a plain first load, and the pull-refresh
            // indicator is turned off since the row shows progress.
            if (this.clearExisting) {
                ListGalleriesFragment.this.galleriesAdapter.removeAllItem();
            }
            if (this.clearExisting || this.startOffset > 0) {
                TCCFragment<ArrayList<TCCData>> fragment = (TCCFragment) getFragment();
                if (fragment != null) {
                    fragment.setRefreshing(false);
                }
                ListGalleriesFragment.this.galleriesAdapter.addLoading(ListGalleriesFragment.this.getResources().getString(R.string.i18n_loading));
            }
        }
    }

    public ListGalleriesFragment() {
        this.loadOffset = 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        enableRefresh(true);
        // When no adapter exists yet, an empty one is bound and a load is forced. A fragment that
        // already has an adapter only rebinds it to the new RecyclerView, keeping its items and
        // offset.
        if (this.galleriesAdapter == null) {
            this.galleriesAdapter = new ListGalleriesAdapter();
            this.recyclerView.setAdapter(this.galleriesAdapter);
            forceRefresh();
            return;
        }
        this.recyclerView.setAdapter(this.galleriesAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.media, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.default_list_fragment, container, false);
        // Landscape uses two columns. Every other orientation uses one.
        int column = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), column);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Removing the item animator means rows swapped during loading appear without change
        // animations.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addOnScrollListener(new TCCRecyclerOnScrollListener(layoutManager));
        return rootView;
    }

    @Override
    public void refresh(int startOffset, boolean allData) {
        // Cancelling first means a cancelled task's onPostExecute does not run, so only the newest
        // request changes the list.
        if (getAsyncTaskWeakRef() != null) {
            getAsyncTaskWeakRef().cancel(true);
        }
        GalleriesAsyncTask task = new GalleriesAsyncTask(this, startOffset, allData);
        setAsyncTaskWeakRef(task);
        task.execute();
    }

    @Override
    public void onNext() {
        if (!isAsyncTaskPendingOrRunning()) {
            // With loadOffset 20 this requests offset 40. The running check stops repeated scroll
            // events from asking for the same page twice.
            refresh(this.loadOffset + 20, false);
        }
    }
}
