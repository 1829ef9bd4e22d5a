/*
 * Adapts a mixed item list for a RecyclerView. Gallery items get view type 0 and are built and
 * bound through GalleryItem, while every other item falls back to the base adapter. The adapter
 * registers itself as the click listener of each gallery holder, so a tap returns to onClick with
 * the row position and starts GridGalleryActivity.
 */
package com.tcc.android.common.media;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.media.data.Gallery;
import com.tcc.android.common.media.items.GalleryItem;

import java.util.ArrayList;

/**
 * Album list adapter. Gallery rows are bound through GalleryItem; a tap opens the album grid.
 */
public class ListGalleriesAdapter extends TCCRecyclerViewAdapter implements TCCViewHolder.TCCViewHolderOnItemClick {

	public ListGalleriesAdapter() {

	}

	public ListGalleriesAdapter(ArrayList<TCCData> galleries) {
		super(galleries);
	}

	/**
	 * Every position gets the same value, whatever the item is.
	 */
	@Override
	public int isDividerVisible(int position) {
		return 0;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Must agree with getItemViewType, which returns 0 for Gallery items.
		if (viewType == 0) {
			TCCViewHolder viewHolder = GalleryItem.getViewHolder(inflater, parent);
			viewHolder.setOnClickListener(this);
			return viewHolder;
		}
		return onCreateViewHolderDefault(inflater, parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		TCCData data = getItems().get(position);
		// The cast holds because a Gallery position has view type 0 and therefore a holder made by
		// GalleryItem.
		if (data instanceof Gallery)
			GalleryItem.onBindViewHolder((GalleryItem.GalleryItemViewHolder) viewHolder, (Gallery) data);
		else
			super.onBindViewHolder(viewHolder, position);
	}

	@Override
	public int getItemViewType(int pos) {
		if (getItems().get(pos) instanceof Gallery)
			return 0;
		return super.getItemViewType(pos);
	}

	@Override
	public void onClick(View view, int position) {
		TCCData data = getItem(position);
		if (data instanceof Gallery) {
			Intent intent = new Intent(view.getContext(), GridGalleryActivity.class);
			// The whole Gallery object travels in the intent under the key "gallery_container"; a
			// tap on any other row does nothing.
			intent.putExtra("gallery_container", (Gallery) data);
			view.getContext().startActivity(intent);
		}
	}
}
