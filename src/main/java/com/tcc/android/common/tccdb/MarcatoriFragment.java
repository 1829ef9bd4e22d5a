/*
 * Shows the top-scorer list for one tournament in a RecyclerView. The first time the fragment
 * attaches, it creates an empty adapter and forces a refresh. Each refresh cancels any previous
 * task and starts a MarcatriAsyncTask. That task can clear the list and show a loading row, then
 * parses scorers in the background using the "idt" argument. On success it swaps in a new adapter
 * with a headline row followed by the scorers; on failure the loading row's text becomes a
 * connection error. The options menu offers only the switch to the orientation that is not
 * currently shown.
 */
package com.tcc.android.common.tccdb;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.data.SeparatorHeadline;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.tccdb.data.Marcatori;
import com.tcc.android.common.tccdb.parser.MarcatoriParser;
import com.tcc.android.tmw.R;

import java.util.ArrayList;

/**
 * Il frammento che mostra la lista dei marcatori.
 */
public class MarcatoriFragment extends TCCFragment<Marcatori> {

    public final static int defaultOffset = 0;
    /**
     * Assigned in onCreateView, so onActivityCreated and the task callbacks depend on the view
     * having been created first.
     */
    public RecyclerView recyclerView;
    /**
     * Lives on the fragment instance across view recreation, so a non-null value in
     * onActivityCreated means data is already loaded. It is replaced wholesale whenever a load
     * succeeds.
     */
    public MarcatoriAdapter adapter;

    /**
     * One load of the scorer list; clearFirst decides whether current rows are wiped and a loading
     * row shown before the request runs.
     */
    public class MarcatriAsyncTask extends TCCFragmentAsyncTask<Marcatori> {

        public final boolean clearFirst;

        public MarcatriAsyncTask(final Fragment fragment,
                                 final boolean clearFirst) {
            super(fragment);
            this.clearFirst = clearFirst;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // When clearing, the pull-to-refresh spinner is stopped because the in-list loading
            // row takes over as the progress indicator.
            if (this.clearFirst) {
                adapter.removeAllItem();
                final TCCFragment tccFragment = (TCCFragment) getFragment();
                if (tccFragment != null) {
                    tccFragment.setRefreshing(false);
                }
                adapter.addLoading(
                        getResources().getString(R.string.i18n_loading));
            }
        }

        @Override
        public Marcatori doInBackground(final String... params) {
            try {
                final String urlCode = getUrlCode();
                // Any exception or error from building the URL or parsing is caught and turned
                // into null, which onPostExecute reports as a connection error.
                return new MarcatoriParser(this, urlCode,
                        getArguments().getString("idt")).parse();
            } catch (Throwable e) {
                return null;
            }
        }

        @Override
        public void onPostExecute(final Marcatori marcatori) {
            super.onPostExecute(marcatori);
            // checkActivity guards against the fragment having lost its activity while the request
            // ran; that case and a null result both fall through to the error text.
            if (checkActivity() && marcatori != null) {
                adapter.removeLoading();

                final ArrayList<TCCData> items = new ArrayList<TCCData>();
                final String title = getResources()
                        .getString(R.string.i18n_topscorers);

                // The headline goes first, so the list reads as a titled section followed by one
                // row per scorer.
                final SeparatorHeadline separator = new SeparatorHeadline(title);

                items.add(separator);
                items.addAll(marcatori.getMarcatori());

                // A fresh adapter replaces the old one, and the field is reassigned so a later
                // clearing refresh operates on this new adapter.
                adapter = new MarcatoriAdapter(items);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setLoadingText(
                        getResources().getString(R.string.error_connection));
            }
        }

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // imposto che in questo fragment è possibile effettuare il reload
        enableRefresh(true);

        // A null adapter means first creation: attach an empty adapter so the loading row has
        // somewhere to appear, then load. With an existing adapter the data is only reattached,
        // not fetched again.
        if (this.adapter == null) {
            this.adapter = new MarcatoriAdapter();
            recyclerView.setAdapter(this.adapter);
            forceRefresh();
        } else {
            recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu,
                                    final MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // inflate
        menuInflater.inflate(R.menu.classifica, menu);

        // mostro solo la voce per passare all'altro orientamento
        final MenuItem menuPortrait = menu
                .findItem(R.id.menu_rotate_portrait);
        final MenuItem menuLandscape = menu
                .findItem(R.id.menu_rotate_landscape);
        // Only the item for the other orientation is shown; for example, in portrait only the
        // landscape item is visible.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            menuPortrait.setVisible(false);
            menuLandscape.setVisible(true);

        } else {
            menuPortrait.setVisible(true);
            menuLandscape.setVisible(false);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.default_list_fragment,
                container, false);
        // Setting the layout manager

        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final Activity activity = getActivity();
        if (item.getItemId() == R.id.menu_rotate_landscape) {
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        if (item.getItemId() == R.id.menu_rotate_portrait) {
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // After any orientation request the call still goes to super, so the base class can handle
        // the remaining items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refresh(final boolean cleanResultBeforeUpdate) {
        if (getAsyncTaskWeakRef() != null) {
            getAsyncTaskWeakRef().cancel(true);
        }
        final MarcatriAsyncTask asyncTask = new MarcatriAsyncTask(this,
                cleanResultBeforeUpdate);
        setAsyncTaskWeakRef(asyncTask);
        asyncTask.execute();
    }
}
