/*
 * Shows one live match as a RecyclerView list. onCreateView sets up the list. onActivityCreated
 * attaches a LiveAdapter and starts a load on first creation. refresh cancels any running
 * LiveLoadTask and starts a new one. showLiveData fills the adapter's list in place from liveData
 * without notifying it, so updateViews must follow before the screen changes. The adapter and
 * liveData fields outlive view recreation.
 */
package com.tcc.android.common.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCDividerItemDecoration;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.live.data.Live;
import com.tcc.android.common.live.data.LiveCronaca;
import com.tcc.android.common.live.data.LiveEvento;
import com.tcc.android.common.live.data.LiveInfo;
import com.tcc.android.common.live.data.LiveModuloCoppia;
import com.tcc.android.common.live.items.LiveCronacaItem;
import com.tcc.android.common.live.items.LiveEventoItem;
import com.tcc.android.common.tccdb.TCCDBHelper;
import com.tcc.android.common.tccdb.data.Giocatore;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.tmw.R;

import java.util.ArrayList;
import java.util.List;

import app.live.parser.LiveLoadTask;

/**
 * The live match page for the "idlive" argument: the match row, the commentary, the events, the
 * formations and the line-ups, loaded by LiveLoadTask and reloaded on pull-to-refresh.
 */
public class LiveFragment extends TCCFragment<LiveData> {

    public RecyclerView recyclerView;
    public LiveAdapter adapter;

    /**
     * Must be set before showLiveData runs, which reads it with no null check.
     */
    public LiveData liveData;
    public String liveUrl;

    /**
     * LineUpsAdapter with the commentary (type 5) and event (type 6) rows added.
     */
    public static class LiveAdapter extends LineUpsAdapter {

        public LiveAdapter(List<TCCData> data) {
            super(data);
        }

        @Override
        public int getItemViewType(int position) {
            // Types 5 and 6 are checked first, so these rows never reach LineUpsAdapter's own
            // mapping. Other rows keep the parent's type numbers, which must not collide with 5 or
            // 6.
            TCCData data = getItems().get(position);
            if (data instanceof LiveCronaca) {
                return 5;
            } else if (data instanceof LiveEvento) {
                return 6;
            }
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // The viewType values come from getItemViewType above, so 5 and 6 get the commentary
            // and event holders.
            if (viewType == 5)
                return LiveCronacaItem.getViewHolder(inflater, parent);
            if (viewType == 6)
                return LiveEventoItem.getViewHolder(inflater, parent);
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TCCData item = getItems().get(position);

            // This dispatch mirrors getItemViewType, so each cast holder is the one created for
            // that item's type.
            if (item instanceof LiveCronaca)
                LiveCronacaItem.onBindViewHolder((LiveCronacaItem.LiveCronacaViewHolder) holder, (LiveCronaca) item);
            else if (item instanceof LiveEvento)
                LiveEventoItem.onBindViewHolder((LiveEventoItem.LiveEventoItemItemViewHolder) holder, (LiveEvento) item);
            else
                super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.default_list_fragment, container, false);

        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider is added only while an activity is attached.
        if (getActivity() != null)
            recyclerView.addItemDecoration(new TCCDividerItemDecoration(getActivity()));

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        enableRefresh(true);

        // Only the first creation loads; a recreated view reattaches the retained rows.
        if (adapter == null) {
            adapter = new LiveAdapter(new ArrayList<TCCData>());
            recyclerView.setAdapter(adapter);
            forceRefresh();
        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void refresh(boolean showLoading) {
        // cancel(true) on the earlier AsyncTask stops its onPostExecute from running, so a slower
        // old response cannot follow the new one.
        if (getAsyncTaskWeakRef() != null)
            getAsyncTaskWeakRef().cancel(true);

        LiveLoadTask task = new LiveLoadTask(this, this, showLoading);
        setAsyncTaskWeakRef(task);
        task.execute();
    }

    /**
     * Rebuilds the rows from liveData: the match, the commentary, the events, then the formations
     * and the line-ups once the feed has sent players.
     */
    public void showLiveData() {
        Live live = liveData.getLive();
        Partita partita = live.getPartita();
        // Requires at least one multilive entry; only the first supplies the events and the
        // line-up info.
        LiveInfo info = partita.getMultilive().get(0);

        List<TCCData> items = adapter.getItems();
        // The adapter's own list is cleared and refilled, so the adapter keeps the same list
        // object.
        items.clear();

        items.add(partita);
        if (live.getCronaca() != null)
            items.addAll(live.getCronaca());
        if (info.getEventi() != null)
            items.addAll(info.getEventi());

        List<Giocatore> formazione1 = live.getFormazione1();
        List<Giocatore> formazione2 = live.getFormazione2();
        // Line-ups need both lists non-null and at least one player in total. For example, sizes
        // 11 and 0 still add the formation rows, while 0 and 0 add none.
        if (formazione1 != null && formazione2 != null && formazione1.size() + formazione2.size() > 0) {
            // The modules row comes first, followed by the player rows built from both teams.
            items.add(new LiveModuloCoppia(partita.getModulo1(), partita.getModulo2()));
            items.addAll(TCCDBHelper.getFormazioneItems(formazione1, formazione2, info));
        }
    }

    public void updateViews() {
        // A full data-set change is signalled because every row was replaced.
        adapter.notifyDataSetChanged();
    }
}
