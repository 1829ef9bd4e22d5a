/*
 * Collects the matches and documents of one matchday in insertion order, through addPartita and
 * addDocumento.
 */
package com.tcc.android.common.tccdb.data;

import com.tcc.android.common.data.TCCData;

import java.util.ArrayList;
import java.util.List;

/**
 * Matchday of a group: its number, date text, matches and documents.
 */
public class Giornata extends TCCData {
	private static final long serialVersionUID = 1L;

	public int numero;
	public String data;
	public List<Partita> partite = new ArrayList<Partita>();
	public List<Documento> documenti = new ArrayList<Documento>();

	public void clear() {
		numero = 0;
		data = null;
		// Assigns new lists rather than clearing the old ones, so a caller still holding the old
		// lists keeps their contents.
		partite = new ArrayList<Partita>();
		documenti = new ArrayList<Documento>();
	}

	public Giornata copy() {
		final Giornata copy = new Giornata();
		copy.numero = numero;
		copy.data = data;
		// Only the lists are new. The Partita and Documento objects inside are shared with this
		// matchday, so editing a match shows in both.
		copy.partite = new ArrayList<Partita>(partite);
		copy.documenti = new ArrayList<Documento>(documenti);
		return copy;
	}

	public void addDocumento(Documento documento) {
		documenti.add(documento);
	}

	public void addPartita(Partita partita) {
		partite.add(partita);
	}

	public List<Documento> getDocumenti() {
		return documenti;
	}

	public List<Partita> getPartite() {
		return partite;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}
}
