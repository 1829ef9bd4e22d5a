/*
 * Holds one line-up player as plain fields plus an optional list of event flags. The flag list
 * starts null and is created on the first addType, so anyone reading getTypes must handle null.
 * copy duplicates the flag list, so later flag changes on either player stay separate.
 */
package com.tcc.android.common.tccdb.data;

import com.tcc.android.common.data.TCCData;

import java.util.ArrayList;
import java.util.List;

/**
 * Player of a line-up. types holds the event flags of the match (1 goal, 2 own goal, 4 booked,
 * 8 sent off, 16 substituted); null when none are set.
 */
public class Giocatore extends TCCData {
	private static final long serialVersionUID = 1L;

	public String idGiocatore;
	public String nome;
	public int posizione;
	public String ruolo;
	public String numero;
	public String foto;
	public List<Integer> types;

	public void clear() {
		idGiocatore = null;
		nome = null;
		posizione = 0;
		ruolo = null;
		numero = null;
		foto = null;
		// Back to null rather than an empty list, which matches a newly built player.
		types = null;
	}

	public Giocatore copy() {
		final Giocatore copy = new Giocatore();
		copy.idGiocatore = idGiocatore;
		copy.nome = nome;
		copy.posizione = posizione;
		copy.ruolo = ruolo;
		copy.numero = numero;
		copy.foto = foto;
		// A new list, so adding a flag to the copy leaves this player's flags unchanged; null
		// stays null.
		copy.types = types != null ? new ArrayList<Integer>(types) : null;
		return copy;
	}

	/**
	 * Creates the list lazily and keeps repeats, so calling addType(1) twice for two goals stores
	 * [1, 1].
	 */
	public void addType(int type) {
		if (types == null) {
			types = new ArrayList<Integer>();
		}
		types.add(type);
	}

	public String getFoto() {
		return foto;
	}

	public String getIdGiocatore() {
		return idGiocatore;
	}

	public String getNome() {
		return nome;
	}

	public String getNumero() {
		return numero;
	}

	public int getPosizione() {
		return posizione;
	}

	public String getRuolo() {
		return ruolo;
	}

	public List<Integer> getTypes() {
		return types;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	public void setIdGiocatore(String idGiocatore) {
		this.idGiocatore = idGiocatore;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public void setPosizione(int posizione) {
		this.posizione = posizione;
	}

	public void setRuolo(String ruolo) {
		this.ruolo = ruolo;
	}

	public void setTypes(List<Integer> types) {
		this.types = types;
	}
}
