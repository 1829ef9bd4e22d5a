/*
 * Builds and fills the list row for one subscription. getViewHolder inflates push_subscription_row
 * and wraps it in SubscriptionItemViewHolder, which looks up the child views once.
 * onBindViewHolder fills that holder from a Subscription. While the subscription is loading it
 * shows a progress bar. Otherwise it shows a strip of type icons chosen by the concrete subclass
 * and its selection bits. In both cases it sets the name, the uppercased description and the
 * thumbnail, which Picasso loads.
 */
package com.tcc.android.common.subscriptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.articles.ArticleSubscription;
import com.tcc.android.common.live.data.LiveSubscription;
import com.tcc.android.common.radio.RadioSubscription;
import com.tcc.android.tmw.R;

public class SubscriptionItem
{
	public static TCCViewHolder getViewHolder(LayoutInflater inflater, ViewGroup viewGroup)
	{
		// attachToRoot is false because the RecyclerView attaches the row itself; passing the
		// parent still lets the row's layout params be resolved.
		View inflatedView = inflater.inflate(R.layout.push_subscription_row, viewGroup, false);

		return new SubscriptionItemViewHolder(inflatedView);
	}

	/**
	 * getTypesSelected() and getThumb() must be non-null here. Rows are recycled, so each branch
	 * sets the visibility of every view it uses, and an empty thumb clears the image.
	 */
	public static void onBindViewHolder(SubscriptionItemViewHolder viewHolder, final Subscription subscription)
	{
		Context context = viewHolder.itemView.getContext();

		boolean loading = subscription.isLoading();
		View loadingView = viewHolder.loadingBar;
		View iconsView = viewHolder.iconsContainer;

		// While loading, the whole icon strip is hidden behind the progress bar, whatever the
		// selection bits are.
		if(loading)
		{
			loadingView.setVisibility(View.VISIBLE);
			iconsView.setVisibility(View.GONE);
		}
		else
		{
			loadingView.setVisibility(View.GONE);

			// A non-empty selection marks the row as selected and shows the icon strip. An empty
			// selection unselects the row and hides the strip.
			if(!subscription.getTypesSelected().isEmpty())
			{
				viewHolder.itemView.setSelected(true);

				boolean live = subscription instanceof LiveSubscription;

				ImageView icon6View = viewHolder.icon6View;
				ImageView icon5View = viewHolder.icon5View;
				ImageView icon4View = viewHolder.icon4View;
				ImageView icon3View = viewHolder.icon3View;
				ImageView icon2View = viewHolder.icon2View;
				ImageView icon1View = viewHolder.icon1View;

				// For live subscriptions, icons 1 to 3 show bits 1, 2 and 4. INVISIBLE instead of
				// GONE keeps each icon's slot, so the icons stay in fixed positions. Icons 4 to 6
				// take no space.
				if(live)
				{
					if(subscription.isEnabled(1))
					{
						icon1View.setVisibility(View.VISIBLE);
					}
					else
					{
						icon1View.setVisibility(View.INVISIBLE);
					}

					if(subscription.isEnabled(2))
					{
						icon2View.setVisibility(View.VISIBLE);
					}
					else
					{
						icon2View.setVisibility(View.INVISIBLE);
					}

					if(subscription.isEnabled(4))
					{
						icon3View.setVisibility(View.VISIBLE);
					}
					else
					{
						icon3View.setVisibility(View.INVISIBLE);
					}

					icon4View.setVisibility(View.GONE);
					icon5View.setVisibility(View.GONE);
					icon6View.setVisibility(View.GONE);
					
				}

				// Radio subscriptions use only icon 4, for bit 1.
				if(subscription instanceof RadioSubscription)
				{
					icon1View.setVisibility(View.GONE);
					icon2View.setVisibility(View.GONE);
					icon3View.setVisibility(View.GONE);

					if(subscription.isEnabled(1))
					{
						icon4View.setVisibility(View.VISIBLE);
					}
					else
					{
						icon4View.setVisibility(View.INVISIBLE);
					}

					icon5View.setVisibility(View.GONE);
					icon6View.setVisibility(View.GONE);
				}

				// Article subscriptions use icons 5 and 6, for bits 1 and 2.
				if(subscription instanceof ArticleSubscription)
				{
					icon1View.setVisibility(View.GONE);
					icon2View.setVisibility(View.GONE);
					icon3View.setVisibility(View.GONE);

					icon4View.setVisibility(View.GONE);

					if(subscription.isEnabled(1))
					{
						icon5View.setVisibility(View.VISIBLE);
					}
					else
					{
						icon5View.setVisibility(View.INVISIBLE);
					}

					if(subscription.isEnabled(2))
					{
						icon6View.setVisibility(View.VISIBLE);
					}
					else
					{
						icon6View.setVisibility(View.INVISIBLE);
					}
				}


				// The container is shown only after each icon's visibility has been set for this
				// subclass.
				iconsView.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.itemView.setSelected(false); //per dessabilitare la selezione
				iconsView.setVisibility(View.GONE);
			}
		}

		TextView nameView = viewHolder.nameView;
		// A null name writes empty text, so a recycled row does not keep the previous
		// subscription's name.
		if(nameView != null && subscription.getName() != null)
		{
			nameView.setText(subscription.getName());
		}
		else if(nameView != null)
		{
			nameView.setText("");
		}

		TextView descView = viewHolder.descView;
		if(descView != null && subscription.getDesc() != null)
		{
			// toUpperCase() with no argument uses the device's default locale.
			descView.setText(subscription.getDesc().toUpperCase());
		}
		else if(descView != null)
		{
			descView.setText("");
		}

		if(!subscription.getThumb().isEmpty())
		{
			// Picasso loads the image asynchronously and puts it into thumbView when it arrives.
			Picasso.with(context).load(subscription.getThumb()).into(viewHolder.thumbView);
		}
		else
		{
			viewHolder.thumbView.setImageDrawable(null);
		}
	}

	/**
	 * Caches the row's child views so that binding does not search the view tree on every bind.
	 */
	public static final class SubscriptionItemViewHolder extends TCCViewHolder
	{
		public final ImageView thumbView;
		public final ImageView icon1View;
		public final ImageView icon2View;
		public final ImageView icon3View;
		public final ImageView icon4View;
		public final ImageView icon5View;
		public final ImageView icon6View;

		public final TextView nameView;
		public final TextView descView;

		public final LinearLayout iconsContainer;
		public final ProgressBar loadingBar;

		public SubscriptionItemViewHolder(View view)
		{
			super(view);

			iconsContainer = (LinearLayout) view.findViewById(R.id.icons);
			loadingBar = (ProgressBar) view.findViewById(R.id.loading);


			nameView = (TextView) view.findViewById(R.id.name);
			descView = (TextView) view.findViewById(R.id.desc);

			thumbView = (ImageView) view.findViewById(R.id.thumb);

			icon1View = (ImageView) view.findViewById(R.id.icon1);
			icon2View = (ImageView) view.findViewById(R.id.icon2);
			icon3View = (ImageView) view.findViewById(R.id.icon3);
			icon4View = (ImageView) view.findViewById(R.id.icon4);
			icon5View = (ImageView) view.findViewById(R.id.icon5);
			icon6View = (ImageView) view.findViewById(R.id.icon6);
		}
	}
}
