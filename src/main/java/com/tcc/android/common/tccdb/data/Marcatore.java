/*
 * Holds one top-scorer row as display strings plus the first flag. Position and goals are kept as
 * text exactly as set, with no parsing or numeric checks. clear resets the flag to false and every
 * string to null, and copy returns a new row with the same values.
 */
package com.tcc.android.common.tccdb.data;

import com.tcc.android.common.data.TCCData;

/**
 * Top scorer row. first marks the first scorer at a position (ties share it).
 */
public class Marcatore extends TCCData {
	private static final long serialVersionUID = 1L;

	public boolean first;
	public String posizione;
	public String soggetto;
	/**
	 * Text, not a number, so a caller that sorts or sums goals must parse it first.
	 */
	public String gol;
	public String squadra;
	/**
	 * Set through setMaglietta but has no getter here, so read the public field directly.
	 */
	public String maglietta;
	public String thumb;

	public void clear() {
		first = false;
		posizione = null;
		soggetto = null;
		gol = null;
		squadra = null;
		maglietta = null;
		thumb = null;
	}

	public Marcatore copy() {
		final Marcatore copy = new Marcatore();
		copy.first = first;
		copy.posizione = posizione;
		copy.soggetto = soggetto;
		copy.gol = gol;
		copy.squadra = squadra;
		copy.maglietta = maglietta;
		copy.thumb = thumb;
		return copy;
	}

	public String getGol() {
		return gol;
	}

	public String getPosizione() {
		return posizione;
	}

	public String getSoggetto() {
		return soggetto;
	}

	public String getSquadra() {
		return squadra;
	}

	public String getThumb() {
		return thumb;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public void setGol(String gol) {
		this.gol = gol;
	}

	public void setMaglietta(String maglietta) {
		this.maglietta = maglietta;
	}

	public void setPosizione(String posizione) {
		this.posizione = posizione;
	}

	public void setSoggetto(String soggetto) {
		this.soggetto = soggetto;
	}

	public void setSquadra(String squadra) {
		this.squadra = squadra;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
