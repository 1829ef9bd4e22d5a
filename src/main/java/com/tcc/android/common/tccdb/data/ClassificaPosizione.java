/*
 * Pairs a legend colour with its meaning and can carry a GradientDrawable for display.
 */
package com.tcc.android.common.tccdb.data;

import android.graphics.drawable.GradientDrawable;

import com.tcc.android.common.data.TCCData;

/**
 * Legend row of the standings: a colour and what it means.
 */
public class ClassificaPosizione extends TCCData {
	private static final long serialVersionUID = 1L;

	public String colore;
	public String descrizione;
	/**
	 * Transient, so it is not serialized and comes back null after deserialization; whoever shows
	 * the row must set it again.
	 */
	public transient GradientDrawable drawable;

	public ClassificaPosizione(String colore, String descrizione) {
		this.colore = colore;
		this.descrizione = descrizione;
	}

	public String getColore() {
		return colore;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public GradientDrawable getDrawable() {
		return drawable;
	}

	public void setDrawable(GradientDrawable drawable) {
		this.drawable = drawable;
	}
}
