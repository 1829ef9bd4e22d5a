/*
 * Adapts a mixed item list for a RecyclerView. Video items get view type 0 and are built and bound
 * through VideoItem, while every other item falls back to the base adapter. The adapter registers
 * itself as the click listener of each video holder, so a tap returns to onClick with the row
 * position and starts VideoActivity.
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
import com.tcc.android.common.media.data.Video;
import com.tcc.android.common.media.items.VideoItem;
import com.tcc.android.common.video.VideoActivity;

import java.util.ArrayList;

/**
 * Video list adapter. Video rows are bound through VideoItem; a tap opens the video in VideoActivity.
 */
public class VideoAdapter extends TCCRecyclerViewAdapter implements TCCViewHolder.TCCViewHolderOnItemClick {

	public VideoAdapter() {

	}

	public VideoAdapter(ArrayList<TCCData> videos) {
		super(videos);
	}

	@Override
	public int isDividerVisible(int position) {
		// Every position gets the same value, whatever the item is.
		return 0;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Must agree with getItemViewType, which returns 0 for Video items.
		if (viewType == 0) {
			TCCViewHolder viewHolder = VideoItem.getViewHolder(inflater, parent);
			viewHolder.setOnClickListener(this);
			return viewHolder;
		}
		return onCreateViewHolderDefault(inflater, parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		TCCData data = getItems().get(position);
		// The cast holds because a Video position has view type 0 and therefore a holder made by
		// VideoItem.
		if (data instanceof Video)
			VideoItem.onBindViewHolder((VideoItem.VideoItemViewHolder) viewHolder, (Video) data);
		else
			super.onBindViewHolder(viewHolder, position);
	}

	@Override
	public int getItemViewType(int pos) {
		if (getItems().get(pos) instanceof Video)
			return 0;
		return super.getItemViewType(pos);
	}

	@Override
	public void onClick(View view, int position) {
		TCCData data = getItem(position);
		// A tap on a Video without a URL is ignored, as is a tap on any other item.
		if (data instanceof Video && ((Video) data).getUrl() != null) {
			Video video = (Video) data;
			Intent intent = new Intent(view.getContext(), VideoActivity.class);
			// Only the URL string is passed, under "url_video", not the Video object itself.
			intent.putExtra("url_video", video.getUrl());
			view.getContext().startActivity(intent);
		}
	}
}
