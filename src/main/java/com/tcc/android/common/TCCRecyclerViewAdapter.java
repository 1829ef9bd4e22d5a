package com.tcc.android.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.banner.data.BannerDefault;
import com.tcc.android.common.banner.items.BannerDefaultItem;
import com.tcc.android.common.data.Loading;
import com.tcc.android.common.data.SeparatorHeadline;
import com.tcc.android.common.data.SeparatorHeadlineItemWrapper;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.items.LoadingItem;
import com.tcc.android.common.items.SeparatorSubheadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for TCCData rows. It keeps at most one loading row, tracked by the loading field.
 */
public abstract class TCCRecyclerViewAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The view types 990, 991, 992 and 994 are used here. Subclass types must avoid them.
	 */
	protected static final int TYPE_BANNER = 994;

	public TCCViewHolder.TCCViewHolderOnItemClick clickListener;
	public Loading loading;
	public final List<TCCData> items;

	public TCCRecyclerViewAdapter() {
		items = new ArrayList<>();
	}

	public TCCRecyclerViewAdapter(List<TCCData> items) {
		// The given list is kept as is. Changes made through the caller's reference reach the
		// adapter without any notification.
		this.items = items;
	}

	/**
	 * Add the specified item in the index position
	 * @param item Item to add in the adapter dat alis
	 * @param index Index where the item must be added
	 */
	public void addItem(TCCData item, int index) {
		// The loading row is removed first, so index counts rows without it. An index not below
		// the count drops the item silently. With 3 items, index 3 is ignored.
		removeLoading();
		if (this.getItemCount() > index) {
			items.add(index, item);
			this.notifyItemInserted(index);
		}
	}

	/**
	 * Add the specified item in the last position
	 * @param item Item to add in the last position
	 */
	public void addItem(TCCData item) {
		removeLoading();
		int index = this.getItemCount();
		items.add(index, item);
		this.notifyItemInserted(index);
	}

	/**
	 * Use this method to add more than one Item to the RecyclerViewAdapter source.
	 * @param newItems
	 */
	public void addItems(List<TCCData> newItems) {
		// The loading row goes first so new items land at the end, not after it.
		removeLoading();
		int position = getItemCount();
		items.addAll(position, newItems);
        notifyItemRangeInserted(position, newItems.size());
	}

	/**
	 * Add a loading in the source list
	 */
	public void addLoading(String msg) {
		// A second call only updates the text, so there is never more than one loading row.
		if (this.loading == null) {
			this.loading = new Loading(msg);
			items.add(loading);
			final int position = items.indexOf(loading);
			this.notifyItemInserted(position);
		} else {
			setLoadingText(msg);
		}
	}

	@Override
	public int getItemViewType(int position) {
		int viewType;
		TCCData data = items.get(position);
		if (data instanceof SeparatorSubhead)
			viewType = 991;
		else if (data instanceof SeparatorHeadline)
			viewType = 990;
		else if (data instanceof Loading)
			viewType = 992;
		else if (data instanceof BannerDefault) {
			viewType = TYPE_BANNER;
		} else
			viewType = -1; // Nao possui implementacao
		return viewType;
	}

	public List<TCCData> getAllItem() {
		return items;
	}

	@Nullable
	public TCCData getItem(int position) {
		// A negative position still reaches items.get and throws.
		if (position < items.size())
			return items.get(position);
		return null;
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	public List<TCCData> getItems() {
		return items;
	}

	public TCCViewHolder.TCCViewHolderOnItemClick getOnClickListener() {
		return clickListener;
	}

	public boolean hasOnClickListener() {
		return clickListener != null;
	}

	/**
     * Este fluxo é implementado em cada adapter que estende esta classe
	 * @param pos
	 * @return
	 */
	public abstract int isDividerVisible(int pos);

	public boolean isLoadingVisible() {
		return loading != null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// get element from your dataset at this position
		// replace the contents of the view with that element
		TCCData data = items.get(position);

		// Each holder cast relies on the view type chosen for the same row in getItemViewType.
		if (data instanceof SeparatorSubhead) {
			SeparatorSubheadItem.onBindViewHolder(
					(SeparatorSubheadItem.SeparatorSubheadViewHolder) holder,
					(SeparatorSubhead) data);
		}

		if (data instanceof SeparatorHeadline) {
			SeparatorHeadlineItemWrapper.onBindViewWrapper(
					(SeparatorHeadlineItemWrapper.SeparatorHeadlineViewHolder) holder,
					(SeparatorHeadline) data);
		}

		if (data instanceof Loading) {
			LoadingItem.onBindViewHolder(
					(LoadingItem.LoadingItemViewHolder) holder, (Loading) data);
		}

		if (data instanceof BannerDefault) {
			BannerDefaultItem.onBindViewHolder(
					(BannerDefaultItem.BannerDefaultItemViewHolder) holder,
					(BannerDefault) data);
		}
	}

	/**
	 * Returns null for view types other than the four built-in ones.
	 */
	public TCCViewHolder onCreateViewHolderDefault(LayoutInflater inflater,
			ViewGroup parent, int viewType) {
		// create a new view
		TCCViewHolder vh = null;

		switch (viewType) {
		case 991:
			vh = SeparatorSubheadItem.getViewHolder(inflater, parent);
			break;

		case 990:
			vh = SeparatorHeadlineItemWrapper.getViewHolder(inflater, parent);
			break;

		case 992:
			vh = LoadingItem.getViewHolder(inflater, parent);
			break;

		case TYPE_BANNER:
			vh = BannerDefaultItem.getViewHolder(inflater, parent);
			break;
		}

		return vh;
	}

	/**
	 * Limpa a lista de elementos.
	 */
	public void removeAllItem() {
		int size = getItemCount();
		items.clear();
		// The removal uses the size captured before clearing.
		this.notifyItemRangeRemoved(0, size);
		loading = null;
	}

	/**
	 * Remove a imagem de loading da lista
	 */
	public void removeLoading() {
		if (this.loading != null) {
			// The position is looked up each time because later inserts shift the loading row.
			int position = items.indexOf(loading);
			items.remove(position);
			this.notifyItemRemoved(position);
			loading = null;
		}
	}

	public void setLoadingText(String text) {
        // Does nothing when no loading row is shown.
        if (this.loading != null) {
			final int position = items.indexOf(loading);
			Loading loading = (Loading) items.get(position);
			loading.setText(text);
			notifyItemChanged(position);
        }
	}

	public void setOnClickListner(TCCViewHolder.TCCViewHolderOnItemClick click) {
		clickListener = click;
	}

}
