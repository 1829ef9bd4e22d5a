/*
 * Supplies the view holder for one programme row of the radio schedule. Each child view is looked
 * up by id once, when the row is created, and kept in a final field for the binding code.
 */
package com.tcc.android.common.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.tmw.R;

/**
 * Row helpers of the radio schedule.
 */
public class RadioItem
{
	/**
	 * Holds the views of one programme row, looked up once when the row is created. The casts assume
	 * the layout declares exactly these view types.
	 */
	public static final class RadioItemViewHolder extends TCCViewHolder
	{
		public final RelativeLayout rowLayout;
		public final TextView titleView;
		public final TextView descriptionView;
		public final TextView hourView;
		public final ImageView thumbView;
		public final ImageView podcastView;

		public RadioItemViewHolder(View view)
		{
			super(view);
			// findViewById returns null for an id the layout lacks, so a missing view fails only
			// when a binder touches the field, not here.
			this.rowLayout = ((RelativeLayout)view.findViewById(R.id.row));
			this.titleView = ((TextView)view.findViewById(R.id.title));
			this.descriptionView = ((TextView)view.findViewById(R.id.description));
			this.hourView = ((TextView)view.findViewById(R.id.hour));
			this.thumbView= ((ImageView)view.findViewById(R.id.thumb));
			podcastView=((ImageView)view.findViewById(R.id.podcast));  //icona podcast
		}
	}
}
