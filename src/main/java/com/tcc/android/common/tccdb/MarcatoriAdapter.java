/*
 * Shows Marcatore items as view type 1 through MarcatoreItem and leaves the headline and any other
 * row to the base adapter; this class sets no click listener.
 */
package com.tcc.android.common.tccdb;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.tccdb.data.Marcatore;
import com.tcc.android.common.tccdb.items.MarcatoreItem;

import java.util.List;

/**
 * Rows of the top-scorers list: the headline and one row per scorer (view type 1).
 */
public class MarcatoriAdapter extends TCCRecyclerViewAdapter {
	public MarcatoriAdapter() {
		super();
	}
	public MarcatoriAdapter(List<TCCData> items) {
		super(items);
	}

	@Override
	public int getItemViewType(int position) {
		if (getItems().get(position) instanceof Marcatore) return 1;
		return super.getItemViewType(position);
	}

	@Override
	public int isDividerVisible(int position) {
		// Every row gets the same value, whatever its type.
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The base binding runs for every row first; the scorer binder then runs for Marcatore
		// rows only.
		super.onBindViewHolder(holder, position);
		TCCData item = getItems().get(position);
		if (item instanceof Marcatore) MarcatoreItem.onBindViewWrapper((MarcatoreItem.MarcatoreItemViewHolder) holder, (Marcatore) item);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Only getItemViewType produces type 1, and only for Marcatore items, which keeps the
		// holder cast in onBindViewHolder valid.
		if (viewType == 1) return MarcatoreItem.getViewHolder(inflater, parent);
		return onCreateViewHolderDefault(inflater, parent, viewType);
	}
}
