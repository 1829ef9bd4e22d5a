/*
 * Pairs two players for one line-up row with plain getters and setters and no copying, so both
 * sides share the Giocatore objects they were given.
 */
package com.tcc.android.common.tccdb.data;

import com.tcc.android.common.data.TCCData;

/**
 * Line-up row: the home and the away player at the same position (either may be null).
 */
public class GiocatoreCoppia extends TCCData {
	private static final long serialVersionUID = 1L;

	public Giocatore giocatore1;
	public Giocatore giocatore2;

	public Giocatore getGiocatore1() {
		return giocatore1;
	}

	public Giocatore getGiocatore2() {
		return giocatore2;
	}

	public void setGiocatore1(Giocatore giocatore1) {
		this.giocatore1 = giocatore1;
	}

	public void setGiocatore2(Giocatore giocatore2) {
		this.giocatore2 = giocatore2;
	}
}
