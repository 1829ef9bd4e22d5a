package com.tcc.android.common.tccdb;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.tccdb.data.Documento;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.items.DocumentoItem;
import com.tcc.android.common.tccdb.items.PartitaItem;

import java.util.List;

/**
 * Rows of one matchday: date headings, matches (view type 1) and documents (view type 2).
 */
public class GiornataAdapter extends TCCRecyclerViewAdapter {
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
				return PartitaItem.getViewHolderNormal(inflater, parent);
			case 2:
				return DocumentoItem.getViewHolder(inflater, parent);
			default:
				return onCreateViewHolderDefault(inflater, parent, viewType);
		}
	}
}
