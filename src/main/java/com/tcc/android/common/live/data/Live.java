/*
 * Mutable holder for one live match. Parsers fill it through the setters, store copy() and reset
 * it with clear().
 */
package com.tcc.android.common.live.data;

import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.tccdb.data.Giocatore;
import com.tcc.android.common.tccdb.data.Partita;

import java.util.ArrayList;
import java.util.List;

/**
 * One live match: the match, its commentary (LiveCronaca rows, newest first) and the line-ups.
 */
public class Live extends TCCData {
	private static final long serialVersionUID = 1L;

	public Partita partita;
	public List<TCCData> cronaca;
	public List<Giocatore> formazione1;
	public List<Giocatore> formazione2;

	public void clear() {
		// Only the references are dropped; lists and the match handed out earlier are left
		// untouched.
		partita = null;
		cronaca = null;
		formazione1 = null;
		formazione2 = null;
	}

	/**
	 * The match and the lists are copied, so filling the copy leaves this live as it was.
	 */
	public Live copy() {
		final Live copy = new Live();
		// A null match stays null; otherwise the copy gets the match's own copy.
		copy.partita = partita != null ? partita.copy() : null;
		// The copy gets new ArrayLists that still share the same row and player objects, so a
		// change to a shared Giocatore shows in both.
		copy.cronaca = cronaca != null ? new ArrayList<TCCData>(cronaca) : null;
		copy.formazione1 = formazione1 != null ? new ArrayList<Giocatore>(formazione1) : null;
		copy.formazione2 = formazione2 != null ? new ArrayList<Giocatore>(formazione2) : null;
		return copy;
	}

	public List<TCCData> getCronaca() {
		return cronaca;
	}

	public List<Giocatore> getFormazione1() {
		return formazione1;
	}

	public List<Giocatore> getFormazione2() {
		return formazione2;
	}

	public Partita getPartita() {
		return partita;
	}

	public void setCronaca(List<TCCData> cronaca) {
		this.cronaca = cronaca;
	}

	public void setFormazione1(List<Giocatore> formazione1) {
		this.formazione1 = formazione1;
	}

	public void setFormazione2(List<Giocatore> formazione2) {
		this.formazione2 = formazione2;
	}

	public void setPartita(Partita partita) {
		this.partita = partita;
	}
}
