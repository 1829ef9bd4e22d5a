/*
 * Shows a paged list of matches for the tournament in the "idt" argument, or for the tournament
 * saved in preferences when that argument is empty. The "p" argument is passed to the parser
 * unchanged. The first time the fragment attaches, it creates an empty adapter and forces a
 * refresh. Each refresh cancels the previous task and starts a PartiteAsyncTask, which remembers
 * the last match shown, parses in the background, then either appends a page or replaces the
 * adapter for the first page. onNext asks for the page at offset+20, and any preference change
 * reloads the list.
 */
package com.tcc.android.common.tccdb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCDividerItemDecoration;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.TCCFragmentScroll;
import com.tcc.android.common.Util;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.parser.PartiteParser;
import com.tcc.android.tmw.R;

import java.util.List;

/**
 * Il frammento che mostra la lista delle partite.
 */
public class PartiteFragment extends TCCFragmentScroll<List<TCCData>> implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The offset of the first page; any other offset makes the task append rather than replace.
     */
    public final static int defaultOffset = 0;

    /**
     * Tournament id read from preferences, used only when the "idt" argument is empty; it is
     * re-read in onCreate and on every preference change.
     */
    public String defaultTournamentId;

    public SharedPreferences preferences;

    /**
     * Offset of the last page that loaded successfully. It only advances in onPostExecute on
     * success, so after a failed page onNext asks for the same offset+20 again.
     */
    public int offset = defaultOffset;

    public RecyclerView recyclerView;

    public PartiteAdapter adapter;

    /**
     * One page load: offset picks the page and whether results are appended, and resetList wipes
     * existing rows before the request.
     */
    public class PartiteAsyncTask extends TCCFragmentAsyncTask<List<TCCData>> {

        public final int offset;
        public final boolean resetList;
        public Partita lastItem = null;

        public PartiteAsyncTask(final Fragment fragment, final int offset,
                                final boolean resetList) {
            super(fragment);
            this.offset = offset;
            this.resetList = resetList;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // For a later page, the trailing loading row is removed and the last remaining row is
            // copied as a Partita, so the parser receives it as lastItem. This only happens when
            // at least two rows remain.
            if (this.offset != defaultOffset) {
                adapter.removeLoading();
                if (adapter.getItemCount() > 1) {
                    final Partita itemMarker = (Partita) adapter
                            .getItem(adapter.getItemCount() - 1);
                    if (itemMarker != null) {
                        lastItem = itemMarker.copy();
                    }
                }
            }
            if (this.resetList) {
                adapter.removeAllItem();
            }
            // A loading row is added for a reset or a later page; a first-page load without reset
            // leaves the current rows visible with no loading row.
            if (this.resetList || this.offset > 0) {
                final TCCFragment tccFragment = (TCCFragment) getFragment();
                if (tccFragment != null) {
                    tccFragment.setRefreshing(false);
                }
                adapter.addLoading(
                        getResources().getString(R.string.i18n_loading));
            }
        }

        @Override
        public List<TCCData> doInBackground(final String... params) {
            try {
                final String naz = getResources().getString(
                        R.string.tornei_naz);
                final String idc = getResources().getString(
                        R.string.tornei_idc);

                // The comma-separated team ids in the resource become pipe-separated, for example
                // "12,34" becomes "12|34".
                final String idTeams = getResources()
                        .getString(R.string.idteam).replace(",", "|");
                final boolean multilive = getResources().getBoolean(
                        R.bool.multilive);

                String tornei = getArguments().getString("idt");
                // An empty "idt" falls back to the tournament from preferences, whose own default
                // is also an empty string.
                if (tornei.equals("")) {
                    tornei = defaultTournamentId;
                }

                return new PartiteParser(this, getUrlCode(), naz, idc,
                        tornei, idTeams, getArguments().getString("p"),
                        this.offset, lastItem, multilive).parse();
            } catch (Throwable e) {
                return null;
            }
        }

        @Override
        public void onPostExecute(final List<TCCData> result) {
            super.onPostExecute(result);
            // The same activity and null-result guard as the scorer list; a failed load only
            // changes the loading row's text.
            if (checkActivity() && result != null) {

                adapter.removeLoading();
                // Later pages are appended to the existing adapter; the first page replaces the
                // adapter and scrolls back to the top.
                if (adapter != null && this.offset != defaultOffset) {
                    adapter.addItems(result);
                } else {
                    adapter = new PartiteAdapter(result);
                    recyclerView.setAdapter(adapter);
                    recyclerView.scrollToPosition(0);
                }

                // An empty first page shows a row with the empty-result text; an empty later page
                // simply adds nothing.
                if (this.offset == defaultOffset && result.size() == 0) {
                    adapter.addLoading(getResources().getString(
                            R.string.i18n_empty_result));
                }

                // Committing the offset only here keeps it pointing at the last page that actually
                // loaded.
                PartiteFragment.this.offset = this.offset;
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

        if (adapter == null) {
            adapter = new PartiteAdapter();
            recyclerView.setAdapter(adapter);
            forceRefresh();
        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The listener is registered before super.onCreate and unregistered in onDestroy, so it
        // stays active for the whole fragment lifetime.
        preferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        preferences.registerOnSharedPreferenceChangeListener(this);
        defaultTournamentId = preferences.getString(
                "tccPreferenceTornei", "");
        preferences.getString("tccPreferenceGironi", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu,
                                    final MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // inflate
        menuInflater.inflate(R.menu.tornei, menu);

        final MenuItem menuNotif = menu.findItem(R.id.menu_notif);
        // The notification item's visibility is set from the multilive flag only when the notif
        // integer is positive and Google Play Services is available; otherwise the menu resource's
        // default applies.
        final boolean notif = getResources().getInteger(R.integer.notif) > 0;
        final boolean googleService = Util.isGooglePlayServicesAvailable(getContext());

        if (menuNotif != null && googleService && notif) {
            menuNotif.setVisible(getResources().getBoolean(R.bool.multilive));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.default_list_fragment,
                container, false);
        // Setting the layout manager

        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity());

        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        if (getActivity() != null) {
            recyclerView.addItemDecoration(new TCCDividerItemDecoration(
                    getActivity()));
        }
        // Remove animation
        recyclerView.setItemAnimator(null);
        recyclerView
                .addOnScrollListener(new TCCRecyclerOnScrollListener(layoutManager));
        recyclerView.setVerticalScrollBarEnabled(false);

        return root;
    }

    @Override
    public void onDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(
            final SharedPreferences sharedPreferences, final String key) {
        // Any changed key triggers a full reload from the first page, not only the tournament key.
        defaultTournamentId = preferences.getString(
                "tccPreferenceTornei", "");
        preferences.getString("tccPreferenceGironi", "");
        forceRefresh();
    }

    @Override
    public void refresh(final int offset,
                        final boolean resetListFirstOnSuccess) {
        if (getAsyncTaskWeakRef() != null) {
            getAsyncTaskWeakRef().cancel(true);
        }
        final PartiteAsyncTask asyncTask = new PartiteAsyncTask(this, offset,
                resetListFirstOnSuccess);
        setAsyncTaskWeakRef(asyncTask);
        asyncTask.execute();
    }

    @Override
    public void onNext() {
        if (!isAsyncTaskPendingOrRunning()) {
            refresh(offset + 20, false);
        }
    }
}
