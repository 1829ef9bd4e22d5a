/*
 * Adapts the rows of one matchday to a RecyclerView. Partita rows become type 1 and Documento rows
 * type 2, each built and bound by its item class, and anything else goes to the base adapter. Only
 * match holders get this adapter as click listener, so only match taps reach onClick, which passes
 * the item to openLive.
 */
package com.tcc.android.common.tccdb;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.live.LiveActivity;
import com.tcc.android.common.tccdb.data.Documento;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.items.DocumentoItem;
import com.tcc.android.common.tccdb.items.PartitaItem;

import java.util.List;

/**
 * Rows of one matchday: date headings, matches (view type 1) and documents (view type 2). A tap on
 * a match with a live id opens its live page.
 */
public class GiornataAdapter extends TCCRecyclerViewAdapter implements TCCViewHolder.TCCViewHolderOnItemClick {
	public GiornataAdapter() {
		super();
	}
	public GiornataAdapter(List<TCCData> items) {
		super(items);
	}

	@Override
	public int getItemViewType(int position) {
		TCCData item = getItems().get(position);
		if (item instanceof Partita) return 1;
		if (item instanceof Documento) return 2;
		return super.getItemViewType(position);
	}

	/**
	 * For the rows [heading, heading, match, heading], position 3 returns 3. Position 1 returns 0
	 * because a heading comes before it, and position 0 always returns 0.
	 */
	@Override
	public int isDividerVisible(int position) {
		// A heading that follows a row gets space and a line above it.
		if (position > 0 && getItem(position) instanceof SeparatorSubhead
				&& !(getItem(position - 1) instanceof SeparatorSubhead))
			return 3;
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The base binding runs for every row first and the type-specific binder after it, so for
		// matches and documents the item binder writes last.
		super.onBindViewHolder(holder, position);
		TCCData item = getItems().get(position);
		if (item instanceof Partita) PartitaItem.onBindViewHolderNormal((PartitaItem.PartitaItemViewHolderNormal) holder, (Partita) item);
		if (item instanceof Documento) DocumentoItem.onBindViewHolder((DocumentoItem.DocumentoItemViewHolder) holder, (Documento) item);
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
				// Document holders get no click listener, so tapping one does nothing.
				return DocumentoItem.getViewHolder(inflater, parent);
			default:
				return onCreateViewHolderDefault(inflater, parent, viewType);
		}
	}

	@Override
	public void onClick(View view, int position) {
		openLive(view, getItem(position));
	}

	/**
	 * Opens the live page of a match that has multilive entries, as the home strip does.
	 */
	public static void openLive(View view, TCCData item) {
		// Only the id of the first multilive entry is used, and a match with an empty list is
		// ignored; getMultilive() must not return null here.
		if (item instanceof Partita && ((Partita) item).getMultilive().size() > 0) {
			Partita partita = (Partita) item;
			Intent intent = new Intent(view.getContext(), LiveActivity.class);
			intent.putExtra("idlive", partita.getMultilive().get(0).getId());
			intent.putExtra("title", partita.getTitle());
			view.getContext().startActivity(intent);
		}
	}
}
