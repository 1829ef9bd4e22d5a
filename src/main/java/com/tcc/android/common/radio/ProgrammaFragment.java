/*
 * Lists a programme's content in a RecyclerView that loads in pages. Each refresh cancels any
 * earlier task and starts an AudioAsyncTask at a given offset. The task shows a loading footer,
 * then fetches a page with AudioParser in the background on the podcast tab; the description tab
 * gets an empty list. The first page gets a Programma header built from the fragment arguments and
 * replaces the adapter, while later pages are appended. currentOffset records the last loaded
 * start index, and onNext requests the page 20 items further on unless a task is already pending
 * or running.
 */
package com.tcc.android.common.radio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.TCCDividerItemDecoration;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.TCCFragmentScroll;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.media.AudioAdapter;
import com.tcc.android.common.media.AudioParser;
import com.tcc.android.tmw.R;

import java.util.ArrayList;

public class ProgrammaFragment extends TCCFragmentScroll<ArrayList<TCCData>> {

    public RecyclerView recyclerView;
    public AudioAdapter adapter;

    /**
     * Start index of the last page that loaded; it changes only when onPostExecute gets a non-null
     * result.
     */
    public int currentOffset = 0;

    public static final int initialOffset = 0;

    public class AudioAsyncTask extends TCCFragmentAsyncTask<ArrayList<TCCData>> {

        /**
         * A startIndex of 0 marks the first page, which gets the header row and a fresh adapter.
         */
        public final int startIndex;
        public final boolean clearItems;

        public AudioAsyncTask(Fragment fragment, int startIndex, boolean clearItems) {

            super(fragment);

            this.startIndex = startIndex;
            this.clearItems = clearItems;
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();

            ProgrammaFragment fragment = ProgrammaFragment.this;

            // remove all items if force refresh
            if (clearItems) {

                // A forced refresh empties the list before the loading footer is added.
                fragment.adapter.removeAllItem();
            }

            // clear and load only if need
            if (clearItems || (startIndex > 0)) {

                // hide the refresh indicator
                TCCFragment f = (TCCFragment) getFragment();

                // The fragment comes from the task's stored reference and may be gone, so it is
                // checked before its refresh indicator is stopped.
                if (f != null) {

                    f.setRefreshing(false);
                }

                // add loading footer
                fragment.adapter.addLoading(fragment.getResources().getString(R.string.i18n_loading));
            }
        }

        @Override
        public ArrayList<TCCData> doInBackground(String... params) {

            ArrayList<TCCData> result = null;

            ProgrammaFragment fragment = ProgrammaFragment.this;

            try {
                // get archive name
                String archiveName = fragment.getResources().getString(R.string.radio_archivio);

                String sortField = "";
                String sortDirection = "";
                // A missing "ida" argument is passed to the parser as an empty string.
                String ida = fragment.getArguments().getString("ida", "");

                // if is not description load the podcast list
                if (!fragment.getArguments().getBoolean("isDescription", false)) {
                    // create the parser
                    AudioParser parser = new AudioParser(this, getUrlCode(), ida, archiveName, sortField, sortDirection, startIndex);
                    // parse the response
                    result = parser.parse();
                } else {
                    // The description tab fetches nothing; onPostExecute then adds only the header
                    // row.
                    result = new ArrayList<>();
                }

            } catch (Exception ex) {

                // Any failure leaves result null. The error is reported through sendGAError only
                // while an activity is attached.
                if (getActivity() != null) {

                    // Get Google Analytics Tracker and send error
                    TCCApplication application = (TCCApplication) getActivity().getApplication();

                    application.sendGAError(ex.getMessage(), false);
                }
            }

            // A null result tells onPostExecute to show the connection error in the footer.
            return result;
        }

        @Override
        public void onPostExecute(ArrayList<TCCData> result) {

            super.onPostExecute(result);

            ProgrammaFragment fragment = ProgrammaFragment.this;

            if (checkActivity() && result != null) {

                // The footer added in onPreExecute is removed before any new rows are shown.
                fragment.adapter.removeLoading();

                if ((fragment.adapter == null) || (startIndex == 0)) {

                    Programma p = new Programma();

                    p.setThumb(fragment.getArguments().getString("thumb", ""));
                    p.setDescription(fragment.getArguments().getString("description", ""));

                    // Only the description tab's header carries the long description; the podcast
                    // tab's header has just the thumbnail and short description.
                    if (fragment.getArguments().getBoolean("isDescription", false)) {

                        p.setLongDescription(fragment.getArguments().getString("long_description", ""));
                    }

                    // The header is inserted at index 0 of the parsed list, and that list becomes
                    // the new adapter's data.
                    result.add(0, p);

                    // create adapter
                    fragment.adapter = new AudioAdapter(result, "radio");
                    // set adapter to recyclerView
                    fragment.recyclerView.setAdapter(fragment.adapter);
                    // scroll to top
                    fragment.recyclerView.scrollToPosition(0);

                } else {

                    fragment.adapter.addItems(result);
                }

                // show the empty message on a podcast tab whose first page holds only the header
                if ((startIndex == 0) && result.size() == 1 && !fragment.getArguments().getBoolean("isDescription", false)) {

                    // E.g. a podcast first page that parses no items leaves result at size 1 (only
                    // the header), so the empty-result text fills the footer.
                    fragment.adapter.addLoading(fragment.getResources().getString(R.string.i18n_empty_result));
                }

                // E.g. after pages 0 and 20 have loaded, this holds 20 and the next onNext asks
                // for 40.
                fragment.currentOffset = startIndex;

            } else if (checkActivity()) {

                // Reached on a null result while the activity is attached. The footer then shows
                // the connection error.
                fragment.adapter.setLoadingText(fragment.getResources().getString(R.string.error_connection));
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        enableRefresh(true);

        // The adapter outlives the view, so a recreated view gets the existing adapter back. Only
        // the first creation forces a load.
        if (adapter == null) {
            // create the recycler view new adapter
            adapter = new AudioAdapter();
            // set the recycler view adapter
            recyclerView.setAdapter(adapter);

            forceRefresh();

        } else {
            // set adapter to recyclerView
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.podcast, menu);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.default_list_fragment, container, false);

        // use a linear layout manager
        final LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        // get recyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Item animations are switched off for this list.
        recyclerView.setItemAnimator(null);
        // set layout manager
        recyclerView.setLayoutManager(lm);
        // set divider
        recyclerView.addItemDecoration(new TCCDividerItemDecoration(getActivity()));
        // add on scroll next event
        recyclerView.addOnScrollListener(new TCCRecyclerOnScrollListener(lm));

        return view;
    }

    /**
     * Keeps at most one load task: the previous one is cancelled with interruption, and the new
     * task's weak reference is stored so that onNext can check whether a load is still pending or
     * running.
     */
    @Override
    public void refresh(int offset, boolean clearItems) {

        // destroy old task
        if (getAsyncTaskWeakRef() != null) {
            // cancel old running task
            getAsyncTaskWeakRef().cancel(true);
        }

        // create task
        AudioAsyncTask task = new AudioAsyncTask(this, offset, clearItems);
        // set new weak refs to refresh task
        setAsyncTaskWeakRef(task);
        // start task
        task.execute();
    }

    @Override
    public void onNext() {

        // Skips the request while a load is in flight, so repeated calls do not fetch the same
        // page twice. The next start index is currentOffset plus 20, e.g. 0 becomes 20.
        if (!isAsyncTaskPendingOrRunning()) {

            // load next items
            refresh(currentOffset + 20, false);
        }
    }
}
