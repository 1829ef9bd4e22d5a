/*
 * Binds one live-commentary entry to a row made of an icon, text, minute or clock time, and
 * stoppage time. getViewHolder inflates the row and looks up its views once, and onBindViewHolder
 * fills them from a LiveCronaca. Each field's view is set, cleared or left as recycled depending
 * on which values are null.
 */
package com.tcc.android.common.live.items;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.live.data.LiveCronaca;
import com.tcc.android.tmw.R;

import java.util.Arrays;
import java.util.List;

public class LiveCronacaItem {

	/**
	 * Inflates cronaca_row with attachToRoot false, so the RecyclerView attaches the row itself.
	 */
	public static TCCViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
		LiveCronacaViewHolder holder = new LiveCronacaViewHolder(inflater.inflate(R.layout.cronaca_row, parent, false));
		return holder;
	}

	public static void onBindViewHolder(LiveCronacaViewHolder holder, LiveCronaca live) {

		// Only these type codes get an icon; any other code, or a null type, hides the image with
		// GONE so it takes no space.
		List<String> iconsList = Arrays.asList(new String[] { "1", "2", "4", "8", "48", "128", "513", "514" });
		if (live.getType() != null && iconsList.contains(live.getType())) {
			holder.thumbImage.setVisibility(View.VISIBLE);
		} else {
			holder.thumbImage.setVisibility(View.GONE);
		}

		// The checks below are independent ifs, and at most one of them matches because the codes
		// differ. Code "48" loads ic_live16, the one drawable not named after its code.
		if (live.getType() != null && live.getType().equals("1"))
			holder.thumbImage.setImageResource(R.drawable.ic_live1);
		if (live.getType() != null && live.getType().equals("2"))
			holder.thumbImage.setImageResource(R.drawable.ic_live2);
		if (live.getType() != null && live.getType().equals("4"))
			holder.thumbImage.setImageResource(R.drawable.ic_live4);
		if (live.getType() != null && live.getType().equals("8"))
			holder.thumbImage.setImageResource(R.drawable.ic_live8);
		if (live.getType() != null && live.getType().equals("48"))
			holder.thumbImage.setImageResource(R.drawable.ic_live16);
		if (live.getType() != null && live.getType().equals("128"))
			holder.thumbImage.setImageResource(R.drawable.ic_live128);
		if (live.getType() != null && live.getType().equals("513"))
			holder.thumbImage.setImageResource(R.drawable.ic_live513);
		if (live.getType() != null && live.getType().equals("514"))
			holder.thumbImage.setImageResource(R.drawable.ic_live514);

		// With a null text, the text and typeface are left as they were when the row was recycled.
		if (live.getTesto() != null) {
			holder.testoText.setText(live.getTesto());

			// Any non-null type other than "0" makes the text bold, even a code outside the icon
			// list such as "3".
			if (live.getType() != null && !live.getType().equals("0"))
				holder.testoText.setTypeface(null, Typeface.BOLD);
			else
				holder.testoText.setTypeface(null, Typeface.NORMAL);
		}
		// A minute wins over a clock time. For example, minute "23" shows "23'" and clears the
		// time. If both are null, neither view is touched.
		if (live.getMinuto() != null) {
			holder.minutoText.setText(live.getMinuto() + "'");
			holder.oraText.setText("");
		} else if (live.getOra() != null) {
			holder.minutoText.setText("");
			holder.oraText.setText(live.getOra());
		}
		// Stoppage time "2" shows "+2". A null or empty value clears the view.
		if (live.getRecupero() != null && !live.getRecupero().equals("")) {
			holder.recuperoText.setText("+" + live.getRecupero());
		} else {
			holder.recuperoText.setText("");
		}
	}

	/**
	 * Caches the row's five views so binding does no view lookups.
	 */
	public static final class LiveCronacaViewHolder extends TCCViewHolder {
		public final TextView oraText;
		public final TextView minutoText;
		public final TextView recuperoText;
		public final ImageView thumbImage;
		public final TextView testoText;

		public LiveCronacaViewHolder(View view) {
			super(view);
			oraText = (TextView) view.findViewById(R.id.ora);
			minutoText = (TextView) view.findViewById(R.id.minuto);
			recuperoText = (TextView) view.findViewById(R.id.recupero);
			thumbImage = (ImageView) view.findViewById(R.id.thumb);
			testoText = (TextView) view.findViewById(R.id.testo);
		}
	}
}
