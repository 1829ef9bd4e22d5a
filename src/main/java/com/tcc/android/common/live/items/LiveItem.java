/*
 * Binds a live match row. The shared match layout is filled first by PartitaItem, and then the
 * live fields are added: tournament, minute, stoppage time, period, and each team's scorers. The
 * live values come from the first entry of the match's multilive list. The holder extends
 * PartitaItem's live holder, so both binders work on the same views.
 */
package com.tcc.android.common.live.items;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.live.data.LiveInfo;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.items.PartitaItem;
import com.tcc.android.tmw.R;

import java.util.List;
import java.util.Locale;

public class LiveItem {

	public static TCCViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
		LiveItemViewHolder holder = new LiveItemViewHolder(inflater.inflate(R.layout.matches_row_normal, parent, false));
		return holder;
	}

	public static void onBindViewHolder(LiveItemViewHolder holder, Partita partita) {

		// Runs first so the base match fields are in place before the live-only views below are
		// set.
		PartitaItem.onBindViewHolderLive(holder, partita);

		// Assumes getMultilive() returns a non-empty list; with an empty list, get(0) throws.
		LiveInfo live = partita.getMultilive().get(0);
		holder.torneoText.setText(partita.getTorneo());

		String minuto = live.getMinuto();
		if (minuto != null) {
			holder.minutoText.setText(live.getMinuto() + "'");
			holder.minutoText.setVisibility(View.VISIBLE);
		} else
			holder.minutoText.setVisibility(View.GONE);

		String recupero = live.getRecupero();
		// Unlike the minute, the stoppage time is trimmed before the check, so a value of only
		// spaces hides the view. For example, "3" shows "+3".
		if (recupero != null && !live.getRecupero().trim().equals("")) {
			holder.recuperoText.setText("+" + live.getRecupero());
			holder.recuperoText.setVisibility(View.VISIBLE);
		} else {
			holder.recuperoText.setVisibility(View.GONE);
		}

		// A null period leaves whatever text the recycled view already held. Upper-casing uses the
		// device's default locale.
		if (live.getTempo() != null) {
			holder.eventoText.setText(live.getTempo().toUpperCase(Locale.getDefault()));
		}

		// Each scorer string is parsed as HTML and the results are joined with newlines. For
		// example, two entries give two lines with their markup rendered. The first pass adds no
		// newline because spanned is still the empty String. After that, spanned is a styled
		// CharSequence that does not equal "".
		List<String> marcatori = live.getMarcatori1();
		if (marcatori != null && live.getMarcatori1().size() > 0) {
			CharSequence spanned = "";
			for (String marcatore : live.getMarcatori1()) {
				if (!spanned.equals("")) {
					spanned = TextUtils.concat(spanned, "\n");
				}
				spanned = TextUtils.concat(spanned, Html.fromHtml(marcatore));
			}
			holder.squadra1PlayersText.setText(spanned);
			holder.squadra1PlayersText.setVisibility(View.VISIBLE);
		} else
			holder.squadra1PlayersText.setVisibility(View.GONE);

		// Same join for the second team's scorers. An empty or null list hides the view.
		marcatori = live.getMarcatori2();
		if (marcatori != null && live.getMarcatori2().size() > 0) {
			CharSequence spanned = "";
			for (String marcatore : live.getMarcatori2()) {
				if (!spanned.equals("")) {
					spanned = TextUtils.concat(spanned, "\n");
				}
				spanned = TextUtils.concat(spanned, Html.fromHtml(marcatore));
			}
			holder.squadra2PlayersText.setText(spanned);
			holder.squadra2PlayersText.setVisibility(View.VISIBLE);
		} else
			holder.squadra2PlayersText.setVisibility(View.GONE);
	}

	/**
	 * Adds the live-only views on top of the ones the base match holder already looks up.
	 */
	public static final class LiveItemViewHolder extends PartitaItem.PartitaItemViewHolderLive {
		public final TextView torneoText;
		public final TextView minutoText;
		public final TextView recuperoText;
		public final TextView eventoText;
		public final TextView squadra1PlayersText;
		public final TextView squadra2PlayersText;

		public LiveItemViewHolder(View view) {
			super(view);
			torneoText = (TextView) view.findViewById(R.id.torneo);
			minutoText = (TextView) view.findViewById(R.id.minuto);
			recuperoText = (TextView) view.findViewById(R.id.recupero);
			eventoText = (TextView) view.findViewById(R.id.evento);
			squadra1PlayersText = (TextView) view.findViewById(R.id.squadra1_players);
			squadra2PlayersText = (TextView) view.findViewById(R.id.squadra2_players);
		}
	}
}
