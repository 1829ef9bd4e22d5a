/*
 * Adapts a match list to a RecyclerView. Partita rows become view type 1 and Torneo headers type
 * 2, both built and bound through their item classes, and date headings fall to the base adapter.
 * Only match holders get this adapter as click listener, and their taps follow the same openLive
 * rule as GiornataAdapter.
 */
package com.tcc.android.common.tccdb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.data.Torneo;
import com.tcc.android.common.tccdb.items.PartitaItem;
import com.tcc.android.common.tccdb.items.TorneoItem;

import java.util.List;

/**
 * Rows of a match list as PartiteParser builds them: date headings, tournament headers (view type
 * 2) and matches (view type 1). A tap on a match with a live id opens its live page.
 */
public class PartiteAdapter extends TCCRecyclerViewAdapter implements TCCViewHolder.TCCViewHolderOnItemClick {
	public PartiteAdapter() {
		super();
	}
	public PartiteAdapter(List<TCCData> items) {
		super(items);
	}

	@Override
	public int getItemViewType(int position) {
		TCCData item = getItems().get(position);
		if (item instanceof Partita) return 1;
		if (item instanceof Torneo) return 2;
		return super.getItemViewType(position);
	}

	/**
	 * For the rows [heading, match, match, heading, heading], position 3 returns 3 and position 4
	 * returns 0.
	 */
	@Override
	public int isDividerVisible(int position) {
		// A date heading that follows a row gets space and a line above it.
		if (position > 0 && getItem(position) instanceof SeparatorSubhead
				&& !(getItem(position - 1) instanceof SeparatorSubhead))
			return 3;
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The base binding runs for every row first, then the match or tournament binder, so that
		// binder writes last.
		super.onBindViewHolder(holder, position);
		TCCData item = getItems().get(position);
		if (item instanceof Partita) PartitaItem.onBindViewHolderNormal((PartitaItem.PartitaItemViewHolderNormal) holder, (Partita) item);
		if (item instanceof Torneo) TorneoItem.onBindViewHolderLight((TorneoItem.TorneoItemViewHolderLight) holder, (Torneo) item);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		switch (viewType) {
			case 1:
				TCCViewHolder holder = PartitaItem.getViewHolderNormal(inflater, parent);
				holder.setOnClickListener(this);
				return holder;
			case 2:
				// Tournament headers get no click listener, so tapping one does nothing.
				return TorneoItem.getViewHolderLight(inflater, parent);
			default:
				return onCreateViewHolderDefault(inflater, parent, viewType);
		}
	}

	@Override
	public void onClick(View view, int position) {
		// Reusing GiornataAdapter.openLive means a change there changes both lists.
		GiornataAdapter.openLive(view, getItem(position));
	}
}
