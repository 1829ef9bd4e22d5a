/*
 * Holds one document entry as three plain strings: a title, an alternative title and a url. clear
 * sets all three back to null, and copy returns a new instance that holds the same values.
 */
package com.tcc.android.common.tccdb.data;

import com.tcc.android.common.data.TCCData;

/**
 * Document linked to a matchday or a match.
 */
public class Documento extends TCCData {
	private static final long serialVersionUID = 1L;

	public String titolo;
	public String titoloAlt;
	public String url;

	public void clear() {
		titolo = null;
		titoloAlt = null;
		url = null;
	}

	/**
	 * Strings are immutable, so sharing them still leaves the copy independent of this document.
	 */
	public Documento copy() {
		final Documento copy = new Documento();
		copy.titolo = titolo;
		copy.titoloAlt = titoloAlt;
		copy.url = url;
		return copy;
	}

	public String getTitolo() {
		return titolo;
	}

	public String getTitoloAlt() {
		return titoloAlt;
	}

	public String getUrl() {
		return url;
	}

	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}

	public void setTitoloAlt(String titoloAlt) {
		this.titoloAlt = titoloAlt;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
