/*
 * Holds a tournament's identity, season, colour, image and archive flag, its winners, and its
 * groups filled through addGruppo. numGruppi is stored as given, and numGironi rises only through
 * incNumGironi, so callers keep both counts; neither is derived from the gruppi list. clear
 * returns every field to the state of a fresh instance, and copy builds new lists around the same
 * Gruppo objects.
 */
package com.tcc.android.common.tccdb.data;

import com.tcc.android.common.data.TCCData;

import java.util.ArrayList;
import java.util.List;

/**
 * Tournament with its groups. Also a header row in match lists, where only name and thumb are set.
 */
public class Torneo extends TCCData {
	private static final long serialVersionUID = 1L;

	public String idTorneo;
	public String idCompetizione;
	public String nome;
	public String stagione;
	public String colore;
	public String thumb;
	public boolean archivio;
	public int numGruppi;
	/**
	 * Starts at 0 and changes only through incNumGironi, clear or copy; for example, three
	 * incNumGironi calls give 3.
	 */
	public int numGironi;
	public List<String> vincitori = new ArrayList<String>();
	public List<Gruppo> gruppi = new ArrayList<Gruppo>();

	public void clear() {
		idTorneo = null;
		idCompetizione = null;
		nome = null;
		stagione = null;
		colore = null;
		thumb = null;
		archivio = false;
		numGruppi = 0;
		numGironi = 0;
		vincitori = new ArrayList<String>();
		gruppi = new ArrayList<Gruppo>();
	}

	public Torneo copy() {
		final Torneo copy = new Torneo();
		copy.idTorneo = idTorneo;
		copy.idCompetizione = idCompetizione;
		copy.nome = nome;
		copy.stagione = stagione;
		copy.colore = colore;
		copy.thumb = thumb;
		copy.archivio = archivio;
		copy.numGruppi = numGruppi;
		copy.numGironi = numGironi;
		copy.vincitori = new ArrayList<String>(vincitori);
		// The Gruppo objects are shared with the copy, so editing a group, including its gironi,
		// shows in both.
		copy.gruppi = new ArrayList<Gruppo>(gruppi);
		return copy;
	}

	public void addGruppo(Gruppo gruppo) {
		gruppi.add(gruppo);
	}

	public void addVincitore(String vincitore) {
		vincitori.add(vincitore);
	}

	public void incNumGironi() {
		numGironi++;
	}

	public String getColore() {
		return colore;
	}

	public List<Gruppo> getGruppi() {
		return gruppi;
	}

	public String getIdTorneo() {
		return idTorneo;
	}

	public String getNome() {
		return nome;
	}

	public int getNumGironi() {
		return numGironi;
	}

	public int getNumGruppi() {
		return numGruppi;
	}

	public String getStagione() {
		return stagione;
	}

	public String getThumb() {
		return thumb;
	}

	public boolean isArchivio() {
		return archivio;
	}

	/**
	 * Feed text: only "1" marks an archived tournament.
	 */
	public void setArchivio(String archivio) {
		// Trims first, so " 1 " counts as archived while "01", "true" and "" do not; a null
		// argument throws NullPointerException.
		this.archivio = archivio.trim().equals("1");
	}

	public void setColore(String colore) {
		this.colore = colore;
	}

	public void setIdCompetizione(String idCompetizione) {
		this.idCompetizione = idCompetizione;
	}

	public void setIdTorneo(String idTorneo) {
		this.idTorneo = idTorneo;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setNumGruppi(int numGruppi) {
		this.numGruppi = numGruppi;
	}

	public void setStagione(String stagione) {
		this.stagione = stagione;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
