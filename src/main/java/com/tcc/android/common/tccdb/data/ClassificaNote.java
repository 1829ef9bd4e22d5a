/*
 * Collects the legend and penalty notes of a standings table. A legend entry is built in steps:
 * setColore and setDescrizione fill the pending fields, then addPosizione stores them and resets
 * both. Each penalty is instead stored at once by addPenalizzazione.
 */
package com.tcc.android.common.tccdb.data;

import com.tcc.android.common.data.TCCData;

import java.util.ArrayList;
import java.util.List;

/**
 * Notes of the standings: the position legend and the penalties. colore and descrizione hold the
 * legend entry being read until addPosizione() stores it.
 */
public class ClassificaNote extends TCCData {
	private static final long serialVersionUID = 1L;

	public String colore;
	public String descrizione;
	public List<ClassificaPosizione> posizioni = new ArrayList<ClassificaPosizione>();
	public List<ClassificaPenalizzazione> penalizzazioni = new ArrayList<ClassificaPenalizzazione>();

	public void clear() {
		colore = null;
		descrizione = null;
		posizioni = new ArrayList<ClassificaPosizione>();
		penalizzazioni = new ArrayList<ClassificaPenalizzazione>();
	}

	public ClassificaNote copy() {
		final ClassificaNote copy = new ClassificaNote();
		copy.colore = colore;
		copy.descrizione = descrizione;
		// The copy gets new lists but shares the position and penalty objects inside them.
		copy.posizioni = new ArrayList<ClassificaPosizione>(posizioni);
		copy.penalizzazioni = new ArrayList<ClassificaPenalizzazione>(penalizzazioni);
		return copy;
	}

	/**
	 * Stores a penalty; its index is its 1-based place in the list.
	 */
	public void addPenalizzazione(String punti, String descrizione) {
		// The index comes from the current count: with two penalties already stored, the next one
		// gets "3".
		penalizzazioni.add(new ClassificaPenalizzazione(String.valueOf(penalizzazioni.size() + 1), punti, descrizione));
	}

	/**
	 * Stores the legend entry read so far and empties it for the next one.
	 */
	public void addPosizione() {
		// If called before the setters, it stores an entry with a null colour and description.
		posizioni.add(new ClassificaPosizione(colore, descrizione));
		colore = null;
		descrizione = null;
	}

	public List<ClassificaPenalizzazione> getPenalizzazioni() {
		return penalizzazioni;
	}

	public List<ClassificaPosizione> getPosizioni() {
		return posizioni;
	}

	public void setColore(String colore) {
		this.colore = colore;
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}
}
