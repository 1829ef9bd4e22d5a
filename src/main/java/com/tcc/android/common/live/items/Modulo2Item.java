/*
 * Shows a pair of formation strings, one for each team, in a two-column row inflated from
 * modulo_row. getViewHolder builds the holder that caches both TextViews, and onBindViewHolder
 * writes one LiveModuloCoppia into them.
 */
package com.tcc.android.common.live.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.live.data.LiveModuloCoppia;
import com.tcc.android.tmw.R;

public class Modulo2Item {

	public static TCCViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
		Modulo2ItemViewHolder holder = new Modulo2ItemViewHolder(inflater.inflate(R.layout.modulo_row, parent, false));
		return holder;
	}

	public static void onBindViewHolder(Modulo2ItemViewHolder holder, LiveModuloCoppia modulo) {
		// A null side empties its view, so a recycled row does not keep the earlier text.
		if (modulo.getModulo1() != null) {
			holder.modulo1Text.setText(modulo.getModulo1());
		}
		else {
			holder.modulo1Text.setText("");
		}
		if (modulo.getModulo2() != null) {
			holder.modulo2Text.setText(modulo.getModulo2());
		}
		else {
			holder.modulo2Text.setText("");
		}
	}

	/**
	 * Looks up the two formation views once per inflated row, so later binds only set text.
	 */
	public static final class Modulo2ItemViewHolder extends TCCViewHolder {
		public final TextView modulo1Text;
		public final TextView modulo2Text;

		public Modulo2ItemViewHolder(View view) {
			super(view);
			modulo1Text = (TextView) view.findViewById(R.id.modulo1);
			modulo2Text = (TextView) view.findViewById(R.id.modulo2);
		}
	}
}
