/*
 * Lays out a standings list with the shared recycler adapter. Team rows get view type 1;
 * position-legend and penalty notes share view type 2 and one note holder. Any other item falls
 * back to the base class's types and holders. getItemViewType, onCreateViewHolder and
 * onBindViewHolder must stay in step, because binding casts the holder to the class that the
 * item's type implies.
 */
package com.tcc.android.common.tccdb;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.tccdb.data.ClassificaPenalizzazione;
import com.tcc.android.common.tccdb.data.ClassificaPosizione;
import com.tcc.android.common.tccdb.data.ClassificaSquadra;
import com.tcc.android.common.tccdb.items.ClassificaItem;

import java.util.List;

public class ClassificaAdapter extends TCCRecyclerViewAdapter {
	public ClassificaAdapter() {
		super();
	}
	public ClassificaAdapter(List<TCCData> items) {
		super(items);
	}
	
	@Override
	public int getItemViewType(int position) {
		TCCData item = getItems().get(position);
		if (item instanceof ClassificaSquadra) return 1;
		// Positions and penalties deliberately share type 2, so both bind into the same note
		// holder layout.
		if (item instanceof ClassificaPosizione || item instanceof ClassificaPenalizzazione) return 2;
		return super.getItemViewType(position);
	}	
	@Override
	public int isDividerVisible(int position) {
		// Only the last row of a list with more than one item gets flags 7; every other row gets
		// 0. With 5 items, position 4 gives index 5 == count, so 7; a single-item list always
		// gives 0 because position > 0 fails.
		int flags = 0;
		int index = position + 1;
		if (position > 0 && (index == getItemCount()))
			flags = 7;           
		return flags;	
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The base bind runs first for its own item kinds; the instanceof checks below then fill
		// in the standings-specific rows.
		super.onBindViewHolder(holder, position);
		TCCData item = getItems().get(position);
		if (item instanceof ClassificaSquadra) ClassificaItem.onBindViewWrapperSquadra((ClassificaItem.ClassificaItemViewHolderSquadra) holder, (ClassificaSquadra)item);
		if (item instanceof ClassificaPosizione) ClassificaItem.onBindViewWrapperPosizione((ClassificaItem.ClassificaItemViewHolderNota) holder, (ClassificaPosizione)item);
		if (item instanceof ClassificaPenalizzazione) ClassificaItem.onBindViewWrapperPenalizzazione((ClassificaItem.ClassificaItemViewHolderNota) holder, (ClassificaPenalizzazione)item);
	}	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {		
		RecyclerView.ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// A default holder is created first and replaced only for types 1 and 2, so any unknown
		// type still gets the base holder.
		viewHolder = this.onCreateViewHolderDefault(inflater, parent, viewType);
		switch (viewType) {
			case 1:
				viewHolder = ClassificaItem.getViewHolderSquadra(inflater, parent);
				break;
			case 2:
				viewHolder = ClassificaItem.getViewHolderNota(inflater, parent);
				break;
			default:
				break;			
		}					
		return viewHolder;			
	}
}
