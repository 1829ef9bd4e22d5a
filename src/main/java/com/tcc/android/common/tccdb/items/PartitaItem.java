/*
 * Builds and fills list row holders for a match in three layouts: light, normal and live. Each
 * get* factory inflates a layout and wraps it in the matching holder. Each onBind* method first
 * calls bindPartita with a type code (1 light, 2 normal, 3 live) that picks the team images and
 * whether the score is restyled; normal and live then also fill a note line. The normal and live
 * holders extend the light holder, so bindPartita accepts any of them. bindPartita writes "0" into
 * a null stato on the Partita, so binding changes the bound object.
 */
package com.tcc.android.common.tccdb.items;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.data.Squadra;
import com.tcc.android.tmw.R;

public class PartitaItem {

	/**
	 * Looks up the two team names, the two team images and the score view once, so each bind only
	 * writes to them.
	 */
	public static class PartitaItemViewHolderLight extends TCCViewHolder {
		public final ImageView	thumb1;
		public final ImageView	thumb2;
		public final TextView	teamName1;
		public final TextView	teamName2;
		public final TextView	score;

		public PartitaItemViewHolderLight(final View view) {
			super(view);

			teamName1 = (TextView)view.findViewById(R.id.squadra1);
			teamName2 = (TextView)view.findViewById(R.id.squadra2);
			thumb1 = (ImageView)view.findViewById(R.id.thumb1);
			thumb2 = (ImageView)view.findViewById(R.id.thumb2);
			score = (TextView)view.findViewById(R.id.reti);
		}
	}

	/**
	 * Adds the note view from the same R.id.note the live holder uses; the two subclasses differ
	 * only in type, which lets each onBind method require its own holder.
	 */
	public static class PartitaItemViewHolderNormal extends PartitaItemViewHolderLight {
		public final TextView	note;

		public PartitaItemViewHolderNormal(final View view) {
			super(view);

			note = (TextView)view.findViewById(R.id.note);
		}
	}

	public static class PartitaItemViewHolderLive extends PartitaItemViewHolderLight {
		public final TextView	note;

		public PartitaItemViewHolderLive(final View view) {
			super(view);

			note = (TextView)view.findViewById(R.id.note);
		}
	}
	
	public static TCCViewHolder getViewHolderLight(final LayoutInflater inflater, final ViewGroup parent) {
		return new PartitaItemViewHolderLight(inflater.inflate(R.layout.tccdb_girone_giornata_row_light, parent, false));
	}
	
	/**
	 * Type 1 loads the large crest images and applies the score styles, with no note line.
	 */
	public static void onBindViewHolderLight(final PartitaItemViewHolderLight holder, final Partita partita) {
		bindPartita(holder, partita, 1);
	}
	
	public static TCCViewHolder getViewHolderNormal(final LayoutInflater inflater, final ViewGroup parent) {
		return new PartitaItemViewHolderNormal(inflater.inflate(R.layout.tccdb_girone_giornata_row_normal, parent, false));
	}

	/**
	 * Type 2 loads jersey images, applies score styles and then builds the note.
	 */
	public static void onBindViewHolderNormal(final PartitaItemViewHolderNormal holder, final Partita partita) {
		bindPartita(holder, partita, 2);
		
		// The note is "(retiInfo)" then a newline then the note text, e.g. retiInfo "Rossi 12'"
		// and note "rinviata" give "(Rossi 12')\nrinviata"; getRetiInfo is called without a null
		// check.
		String sNote = "";

		if (partita.getRetiInfo().length() > 0)
			sNote = "(" + partita.getRetiInfo() + ")";

		if (partita.getNote() != null && !partita.getNote().equals("")) {
			if (!sNote.equals("")) sNote = sNote.concat("\n");
			if (!partita.getNote().equals("")) sNote += partita.getNote();
		}

		// Both branches set visibility because holders are reused, and GONE lets the row shrink
		// when there is no note.
		if (!sNote.equals("")) {
			holder.note.setText(sNote);
			holder.note.setVisibility(View.VISIBLE);
		}
		else {
			holder.note.setVisibility(View.GONE);
		}
	}

	public static TCCViewHolder getViewHolderLive(final LayoutInflater inflater, final ViewGroup parent) {
		return new PartitaItemViewHolderLive(inflater.inflate(R.layout.tccdb_girone_giornata_row_live, parent, false));
	}

	/**
	 * Type 3 loads jersey images, but bindPartita leaves the score style as the live layout
	 * defines it.
	 */
	public static void onBindViewHolderLive(PartitaItemViewHolderLive holder, Partita partita) {
		bindPartita(holder, partita, 3);

		String sNote = "";

		if (partita.getRetiInfo().length() > 0)
			sNote = "(" + partita.getRetiInfo() + ")";

		// bindPartita has already replaced a null stato with "0", so getStato() below cannot be
		// null here.
		if (partita.getNote() != null && !partita.getNote().equals("")) {
			if (!sNote.equals("")) sNote = sNote.concat("\n");
			// When stato is "2" the note text is left out, so only the bracketed goal info and its
			// newline remain.
			if (!partita.getNote().equals("") && !partita.getStato().equals("2")) sNote += partita.getNote();
		}

		if (!sNote.equals("")) {
			holder.note.setText(sNote);
			holder.note.setVisibility(View.VISIBLE);
		}
		else {
			holder.note.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets clickability, team names and weights, team images and score text; only types 1 and 2
	 * get the score style and background.
	 */
	public static void bindPartita(final PartitaItemViewHolderLight holder, final Partita partita, final int type) {
		int reti1, reti2;
		String sPunteggio;

		final Context context = holder.itemView.getContext();

		// A blank or whitespace-only result counts as 0 goals; other text goes to
		// Integer.parseInt.
		reti1 = partita.getRetiRis1().trim().equals("") ? 0 : Integer.parseInt(partita.getRetiRis1());
		reti2 = partita.getRetiRis2().trim().equals("") ? 0 : Integer.parseInt(partita.getRetiRis2());

		final Squadra squadra1 = partita.getSquadra1();
		final Squadra squadra2 = partita.getSquadra2();

		// Only matches with multilive entries are clickable; the else branch resets a reused row.
		if (partita.getMultilive().size() > 0)
			holder.itemView.setClickable(true);
		else 
			holder.itemView.setClickable(false);
			
		
		// The team with more goals is bold, e.g. 2 and 1 bolds team 1 only, while a draw leaves
		// both normal; this compares getRetiRis values, whereas the score text comes from
		// getReti1/getReti2.
		holder.teamName1.setTypeface(null, (reti1 > reti2) ? Typeface.BOLD : Typeface.NORMAL);
		holder.teamName1.setText(squadra1.getNome());

		holder.teamName2.setTypeface(null, (reti2 > reti1) ? Typeface.BOLD : Typeface.NORMAL);
		holder.teamName2.setText(squadra2.getNome());

		final ImageView logo1 = holder.thumb1;
		final ImageView logo2 = holder.thumb2;

		// A jersey URL that fails to load shows R.drawable.maglia, and a null URL sets that
		// drawable straight away.
		if (type == 2 || type == 3) {
			if (squadra1.getUrlMaglia() != null)
				Picasso.with(context)
				.load(squadra1.getUrlMaglia())
				.error(R.drawable.maglia)
				.into(logo1);
			else
				logo1.setImageResource(R.drawable.maglia);

			if (squadra2.getUrlMaglia() != null)
				Picasso.with(context)
				.load(squadra2.getUrlMaglia())
				.error(R.drawable.maglia)
				.into(logo2);
			else
				logo2.setImageResource(R.drawable.maglia);

		}

		// With no crest URL the pending Picasso request is cancelled first, so an earlier load for
		// this reused view cannot fill it after it is cleared.
		if (type == 1) {
			if (squadra1.getUrlScudettoGrande() != null)
				Picasso.with(context).load(squadra1.getUrlScudettoGrande()).into(logo1);
			else {
				Picasso.with(context).cancelRequest(logo1);
				logo1.setImageDrawable(null);
			}

			if (squadra2.getUrlScudettoGrande() != null)
				Picasso.with(context).load(squadra2.getUrlScudettoGrande()).into(logo2);
			else {
				Picasso.with(context).cancelRequest(logo2);
				logo2.setImageDrawable(null);
			}
		}

		// A missing stato is stored back as "0", so the match is treated as not started.
		if (partita.getStato() == null) partita.setStato("0");

		// Built from getReti1 and getReti2, e.g. 2 and 1 give "2-1".
		sPunteggio = partita.getReti1() + "-" + partita.getReti2();

		// stato "0": show the kick-off time instead of the score
		if (partita.getStato().equals("0")) {
			holder.score.setText(partita.getTMWDate("HH:mm"));
		}
		else {
			holder.score.setText(sPunteggio);
		}

		// Stato "0" uses an hour style, with a live variant if multilive entries exist; "1" uses
		// the live result style with a badge only with multilive; any other stato gets a gray
		// rounded background only with multilive; setBackgroundResource(0) clears a background
		// left by a reused row.
		if (type == 2 || type == 1) {
			if (partita.getStato().equals("0")) {
				if (partita.getMultilive().size() > 0) {
					holder.score.setTextAppearance(context, R.style.TextViewLiveHourLive);
					holder.score.setBackgroundResource(0);
				}
				else {
					holder.score.setTextAppearance(context, R.style.TextViewLiveHour);
					holder.score.setBackgroundResource(0);
				}
			}
			else if (partita.getStato().equals("1")) {
				holder.score.setTextAppearance(context, R.style.TextViewLiveResultLive1);

				if (partita.getMultilive().size() > 0)
					holder.score.setBackgroundResource(R.drawable.live_result_live);
				else
					holder.score.setBackgroundResource(0);
			}
			else {
				if (partita.getMultilive().size() > 0) {
					holder.score.setTextAppearance(context, R.style.TextViewLiveResultLive2);
					holder.score.setBackgroundResource(R.drawable.background_radius_gray);
				}
				else {
					holder.score.setTextAppearance(context, R.style.TextViewLiveResult);
					holder.score.setBackgroundResource(0);
				}
			}
		}
	}
}
