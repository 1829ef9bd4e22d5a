/*
 * Provides row holders for tournament lists: a light row with only a thumbnail, and a full row
 * with name, thumbnail, a select icon, a calendar icon and a progress bar. The two
 * onBindViewHolder overloads fill the full row from a Torneo or a Girone using five flags for
 * selection, collapsed state, callback, loading and loading-clicked. The calendar icon's
 * visibility goes through a chain of steps that each read what the step before left, so their
 * order matters; the last step hides it when Google Play services are unavailable.
 */
package com.tcc.android.common.tccdb.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.Util;
import com.tcc.android.common.tccdb.data.Girone;
import com.tcc.android.common.tccdb.data.Torneo;
import com.tcc.android.tmw.R;

public class TorneoItem {
	public static final class TorneoItemViewHolderLight extends TCCViewHolder {
		public final ImageView thumb;

		public TorneoItemViewHolderLight(final View view) {
			super(view);
			thumb = (ImageView) view.findViewById(R.id.thumb);
		}
	}

	public static final class TorneoItemViewHolder extends TCCViewHolder {
		public final TextView name;
		public final ImageView thumb;
		public final ImageView selectedIcon;
		public final ImageView calendarIcon;
		/**
		 * Read from the R.bool.premium resource at construction; when false, every bind hides the
		 * calendar icon.
		 */
		public boolean premium = false;
		public final ProgressBar loading;

		public TorneoItemViewHolder(final View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.nome);
			thumb = (ImageView) view.findViewById(R.id.thumb);
			selectedIcon = (ImageView) view.findViewById(R.id.icon_selected);
			calendarIcon = (ImageView) view.findViewById(R.id.icon_calendar);
			loading = (ProgressBar) view.findViewById(R.id.loading);
			// Clicks on both icons go to this holder's own listener inherited from TCCViewHolder.
			selectedIcon.setOnClickListener(this);
			calendarIcon.setOnClickListener(this);
			premium = view.getResources().getBoolean(R.bool.premium);
		}
	}

	public static TCCViewHolder getViewHolderLight(final LayoutInflater inflater, final ViewGroup parent) {
		return new TorneoItemViewHolderLight(inflater.inflate(R.layout.tccdb_torneo_row_light, parent, false));
	}

	/**
	 * A null thumb cancels any pending load for this reused view before clearing the image.
	 */
	public static void onBindViewHolderLight(final TorneoItemViewHolderLight holder, final Torneo torneo) {
		final Context context = holder.itemView.getContext();

		if (torneo.getThumb() != null)
			Picasso.with(context).load(torneo.getThumb()).into(holder.thumb);
		else {
			Picasso.with(context).cancelRequest(holder.thumb);
			holder.thumb.setImageDrawable(null);
		}
	}

	public static TCCViewHolder getViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
		return new TorneoItemViewHolder(inflater.inflate(R.layout.tccdb_torneo_row, parent, false));
	}

	/**
	 * The select icon shows for tournaments not in the archive, or for any that is selected.
	 */
	public static void onBindViewHolder(final TorneoItemViewHolder holder, final Torneo torneo, boolean mSelected, boolean mSelectedCollapsed, boolean mCallback, boolean mLoading, boolean mLoadingClicked) {
		final Context context = holder.itemView.getContext();

		String nome = torneo.getNome();
		holder.name.setText(nome);

		if (torneo.getThumb() != null)
			Picasso.with(context).load(torneo.getThumb()).into(holder.thumb);
		else {
			Picasso.with(context).cancelRequest(holder.thumb);
			holder.thumb.setImageDrawable(null);
		}

		// tutti tranne quelli in archivio
		if (!torneo.isArchivio() || mSelected)
			holder.selectedIcon.setVisibility(View.VISIBLE);
		else
			holder.selectedIcon.setVisibility(View.INVISIBLE);

		// Selected icons are fully opaque, unselected ones dimmed to 0.6.
		if (mSelected) {
			holder.selectedIcon.setSelected(true);
			ViewCompat.setAlpha(holder.selectedIcon, 1);
		} else {
			holder.selectedIcon.setSelected(false);
			ViewCompat.setAlpha(holder.selectedIcon, 0.6f);
		}

		// The calendar icon starts visible for tournaments not in the archive, or when mCallback
		// is set.
		if ((!torneo.isArchivio() || mCallback))
			holder.calendarIcon.setVisibility(View.VISIBLE);
		else
			holder.calendarIcon.setVisibility(View.GONE);

		// While loading, the progress bar takes the calendar icon's place; otherwise the icon
		// keeps the visibility chosen above.
		if (mLoading) {
			holder.calendarIcon.setVisibility(View.GONE);
			holder.loading.setVisibility(View.VISIBLE);
		}
		else {
			holder.calendarIcon.setVisibility(holder.calendarIcon.getVisibility());
			holder.loading.setVisibility(View.GONE);
		}

		// Non-premium builds always hide the calendar icon, whatever the steps above chose.
		if (!holder.premium)
			holder.calendarIcon.setVisibility(View.GONE);
		else
			holder.calendarIcon.setVisibility(holder.calendarIcon.getVisibility());

		// A clicked load marks the calendar icon selected at full opacity; otherwise it is dimmed
		// to 0.4.
		if (mLoadingClicked) {
			holder.calendarIcon.setSelected(true);
			ViewCompat.setAlpha(holder.calendarIcon, 1);
		}
		else {
			holder.calendarIcon.setSelected(false);				
			ViewCompat.setAlpha(holder.calendarIcon, 0.4f);
		}

		// Collapsed state disables the icon and sets alpha 0.4, overriding the 1 set above, e.g.
		// clicked and collapsed gives a selected, disabled, dimmed icon.
		if (mSelectedCollapsed) {
			holder.calendarIcon.setEnabled(false);
			ViewCompat.setAlpha(holder.calendarIcon, 0.4f);
		}
		else {
			holder.calendarIcon.setEnabled(true);
		}

		// verifico che il servizio di Google Play sia installato
		if (holder.calendarIcon.getVisibility() == View.VISIBLE)
			if (!Util.isGooglePlayServicesAvailable(context)) holder.calendarIcon.setVisibility(View.GONE);
	}

	/**
	 * Same steps as the Torneo overload, except that the select icon is never shown and collapsed
	 * state also marks the calendar icon selected.
	 */
	public static void onBindViewHolder(final TorneoItemViewHolder holder, final Girone girone, boolean mSelected, boolean mSelectedCollapsed, boolean mCallback, boolean mLoading, boolean mLoadingClicked) {
		final Context context = holder.itemView.getContext();

		String nome = girone.getNome();
		holder.name.setText(nome);

		if (girone.getThumb() != null)
			Picasso.with(context).load(girone.getThumb()).into(holder.thumb);
		else {
			Picasso.with(context).cancelRequest(holder.thumb);
			holder.thumb.setImageDrawable(null);
		}

		// INVISIBLE rather than GONE keeps the icon's space, so group rows line up with tournament
		// rows.
		holder.selectedIcon.setVisibility(View.INVISIBLE);

		if (mSelected) {
			holder.selectedIcon.setSelected(true);
			ViewCompat.setAlpha(holder.selectedIcon, 1);
		} else {
			holder.selectedIcon.setSelected(false);
			ViewCompat.setAlpha(holder.selectedIcon, 0.6f);
		}

		// Visible for groups not in the archive, or when mCallback is set.
		if ((!girone.isArchivio() || mCallback))
			holder.calendarIcon.setVisibility(View.VISIBLE);
		else
			holder.calendarIcon.setVisibility(View.GONE);

		// Loading swaps the calendar icon for the progress bar.
		if (mLoading) {
			holder.calendarIcon.setVisibility(View.GONE);
			holder.loading.setVisibility(View.VISIBLE);
		}
		else {
			holder.calendarIcon.setVisibility(holder.calendarIcon.getVisibility());
			holder.loading.setVisibility(View.GONE);
		}

		// Non-premium builds hide the calendar icon.
		if (!holder.premium)
			holder.calendarIcon.setVisibility(View.GONE);
		else
			holder.calendarIcon.setVisibility(holder.calendarIcon.getVisibility());

		// Selected at full opacity after a clicked load, otherwise dimmed to 0.4.
		if (mLoadingClicked) {
			holder.calendarIcon.setSelected(true);
			ViewCompat.setAlpha(holder.calendarIcon, 1);
		}
		else {
			holder.calendarIcon.setSelected(false);				
			ViewCompat.setAlpha(holder.calendarIcon, 0.4f);
		}

		// Collapsed forces the icon selected as well as disabled and dimmed, whatever
		// mLoadingClicked set.
		if (mSelectedCollapsed) {
			holder.calendarIcon.setEnabled(false);
			holder.calendarIcon.setSelected(true);
			ViewCompat.setAlpha(holder.calendarIcon, 0.4f);
		}
		else {
			holder.calendarIcon.setEnabled(true);
		}

		// verifico che il servizio di Google Play sia installato
		if (holder.calendarIcon.getVisibility() == View.VISIBLE)
			if (!Util.isGooglePlayServicesAvailable(context)) holder.calendarIcon.setVisibility(View.GONE);
	}
}
