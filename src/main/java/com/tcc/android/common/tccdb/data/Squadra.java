/*
 * Holds one team as an id, a name, three image urls and a coach name, all plain strings set one at
 * a time. copy returns a new team with the same values, which Partita.copy uses so each copied
 * match gets its own teams. clear resets every field to null.
 */
package com.tcc.android.common.tccdb.data;

import com.tcc.android.common.data.TCCData;

public class Squadra extends TCCData {
	private static final long serialVersionUID = 1L;

	public String id;
	public String nome;
	public String urlMaglia;
	public String urlScudettoGrande;
	/**
	 * urlScudettoPiccolo and allenatore have setters but no getters here, so read the public
	 * fields directly.
	 */
	public String urlScudettoPiccolo;
	public String allenatore;

	public void clear() {
		id = null;
		nome = null;
		urlMaglia = null;
		urlScudettoGrande = null;
		urlScudettoPiccolo = null;
		allenatore = null;
	}

	public Squadra copy() {
		final Squadra copy = new Squadra();
		copy.id = id;
		copy.nome = nome;
		copy.urlMaglia = urlMaglia;
		copy.urlScudettoGrande = urlScudettoGrande;
		copy.urlScudettoPiccolo = urlScudettoPiccolo;
		copy.allenatore = allenatore;
		return copy;
	}

	public String getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}

	public String getUrlMaglia() {
		return urlMaglia;
	}

	public String getUrlScudettoGrande() {
		return urlScudettoGrande;
	}

	public void setAllenatore(String allenatore) {
		this.allenatore = allenatore;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setUrlMaglia(String urlMaglia) {
		this.urlMaglia = urlMaglia;
	}

	public void setUrlScudettoGrande(String urlScudettoGrande) {
		this.urlScudettoGrande = urlScudettoGrande;
	}

	public void setUrlScudettoPiccolo(String urlScudettoPiccolo) {
		this.urlScudettoPiccolo = urlScudettoPiccolo;
	}
}
