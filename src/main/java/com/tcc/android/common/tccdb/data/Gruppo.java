/*
 * Holds a named set of Girone objects with a qualification flag, filled one at a time through
 * addGirone in insertion order. clear swaps in a new empty list, so lists obtained earlier from
 * getGironi keep their contents.
 */
package com.tcc.android.common.tccdb.data;

import com.tcc.android.common.data.TCCData;

import java.util.ArrayList;
import java.util.List;

public class Gruppo extends TCCData {
	private static final long serialVersionUID = 1L;

	public String idGruppo;
	public String nome;
	public boolean flagQualificazione;
	public List<Girone> gironi = new ArrayList<Girone>();

	public void clear() {
		idGruppo = null;
		nome = null;
		flagQualificazione = false;
		gironi = new ArrayList<Girone>();
	}

	public Gruppo copy() {
		final Gruppo copy = new Gruppo();
		copy.idGruppo = idGruppo;
		copy.nome = nome;
		copy.flagQualificazione = flagQualificazione;
		// A new list holding the same Girone objects, so changes made to a group inside are seen
		// through both instances.
		copy.gironi = new ArrayList<Girone>(gironi);
		return copy;
	}

	public void addGirone(Girone girone) {
		gironi.add(girone);
	}

	public List<Girone> getGironi() {
		return gironi;
	}

	public String getNome() {
		return nome;
	}

	public void setFlagQualificazione(boolean flagQualificazione) {
		this.flagQualificazione = flagQualificazione;
	}

	public void setIdGruppo(String idGruppo) {
		this.idGruppo = idGruppo;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
