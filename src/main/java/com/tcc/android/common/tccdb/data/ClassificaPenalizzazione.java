/*
 * Holds one penalty note of the standings, namely its index, points and reason, all as strings set
 * once in the constructor.
 */
package com.tcc.android.common.tccdb.data;

import com.tcc.android.common.data.TCCData;

/**
 * Penalty row of the standings: its index, the points taken and why.
 */
public class ClassificaPenalizzazione extends TCCData {
	private static final long serialVersionUID = 1L;

	/**
	 * For notes made by ClassificaNote.addPenalizzazione, this is the 1-based place in that list,
	 * such as "1".
	 */
	public String indice;
	public String punti;
	public String descrizione;

	public ClassificaPenalizzazione(String indice, String punti, String descrizione) {
		this.indice = indice;
		this.punti = punti;
		this.descrizione = descrizione;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public String getIndice() {
		return indice;
	}

	public String getPunti() {
		return punti;
	}
}
