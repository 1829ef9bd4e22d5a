/*
 * Binds a LiveEvento to a two-column separator row, with the description on the left and a time on
 * the right. getViewHolder inflates common_separator_default, and onBindViewHolder fills the two
 * TextViews cached by the holder.
 */
package com.tcc.android.common.live.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.live.data.LiveEvento;
import com.tcc.android.tmw.R;

public class LiveEventoItem {

	public static TCCViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
		LiveEventoItemItemViewHolder holder = new LiveEventoItemItemViewHolder(inflater.inflate(R.layout.common_separator_default, parent, false));
		return holder;
	}

	public static void onBindViewHolder(LiveEventoItemItemViewHolder holder, LiveEvento evento) {
		holder.leftText.setText(evento.getDescrizione());

		// The right view is made visible on every bind, so the row never keeps a hidden state from
		// an earlier use of the recycled view.
		holder.rightText.setVisibility(View.VISIBLE);
		if (evento.getData() != null) {
			// The check is on getData() but the text comes from getOra(). With no date, the right
			// view is emptied.
			holder.rightText.setText(evento.getOra());
		}
		else {
			holder.rightText.setText("");
		}
	}

	public static final class LiveEventoItemItemViewHolder extends TCCViewHolder {
		public final TextView leftText;
		public final TextView rightText;

		public LiveEventoItemItemViewHolder(View view) {
			super(view);
			leftText = (TextView) view.findViewById(R.id.left);
			rightText = (TextView) view.findViewById(R.id.right);
		}
	}
}
