/*
 * Sends Subscription items to view type 1, built and bound through SubscriptionItem, and every
 * other item to the default holders and binding of the base adapter. Taps go to whatever click
 * listener the base adapter holds, not to this class.
 */
package com.tcc.android.common.subscriptions;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.data.TCCData;

import java.util.List;

/**
 * Shows Subscription rows through SubscriptionItem and leaves every other item to
 * TCCRecyclerViewAdapter.
 */
public class SubscriptionsAdapter extends TCCRecyclerViewAdapter
{
	public SubscriptionsAdapter()
	{
		super();
	}

	public SubscriptionsAdapter(List<TCCData> items)
	{
		super(items);
	}

	@Override
	public int getItemViewType(int position)
	{
		if(getItems().get(position) instanceof Subscription)
			return 1;
		return super.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		if(viewType == 1)
		{
			TCCViewHolder vh = SubscriptionItem.getViewHolder(inflater, parent);
			// The listener is read when the holder is created, so a listener set on the adapter
			// afterwards never reaches holders that already exist.
			if(hasOnClickListener())
				vh.setOnClickListener(getOnClickListener());
			return vh;
		}

		return onCreateViewHolderDefault(inflater, parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		TCCData data = getItems().get(position);

		if(data instanceof Subscription)
			SubscriptionItem.onBindViewHolder((SubscriptionItem.SubscriptionItemViewHolder) holder, (Subscription) data);
		else
			super.onBindViewHolder(holder, position);
	}

	@Override
	public int isDividerVisible(int position)
	{
		// The same value for every position, unlike the 0 that the other list adapters here
		// return.
		return 1;
	}
}
