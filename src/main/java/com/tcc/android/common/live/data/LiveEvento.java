/*
 * Holds one key moment of a live match, a Date and a text, with copy() for a duplicate and
 * getOra() for the clock time, formatted on demand.
 */
package com.tcc.android.common.live.data;

import com.tcc.android.common.data.TCCData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Key event of a live match: when and what.
 */
public class LiveEvento extends TCCData {
	private static final long serialVersionUID = 1L;

	public Date data;
	public String descrizione;

	public void clear() {
		data = null;
		descrizione = null;
	}

	public LiveEvento copy() {
		final LiveEvento copy = new LiveEvento();
		// Both instances then share one Date object.
		copy.data = data;
		copy.descrizione = descrizione;
		return copy;
	}

	public Date getData() {
		return data;
	}

	public String getDescrizione() {
		return descrizione;
	}

	/**
	 * Clock time "HH:mm" of the event, or null without a date.
	 */
	public String getOra() {
		if (data == null) {
			return null;
		}
		// A new formatter is built on every call and uses the default time zone, so 9:05 local
		// time gives "09:05".
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(data);
	}

	public void setData(Date data) {
		this.data = data;
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}
}
