/*
 * Holds one group of a tournament: identity and text fields, counters and int flags, winners and
 * matchdays filled through addVincitore and addGiornata, a standings object, and separately stored
 * copies of the owning tournament's id, name and season. clear returns every field to the state of
 * a new instance, with fresh empty lists. copy builds a new instance with new lists around the
 * same elements. Nothing here ties numGiornateGiocate or numGiornateTotale to the size of
 * giornate; both counts are stored exactly as set.
 */
package com.tcc.android.common.tccdb.data;

import com.tcc.android.common.data.TCCData;

import java.util.ArrayList;
import java.util.List;

/**
 * Group of a tournament: its details, matchdays, standings and the tournament it belongs to.
 */
public class Girone extends TCCData {
	private static final long serialVersionUID = 1L;

	public String idGirone;
	public String nome;
	public String codice;
	public String fase;
	public String squadre;
	public int numGiornateTotale;
	public int numGiornateGiocate;
	public int flagClassifica;
	public int flagSD;
	public int flagAR;
	/**
	 * Starts empty and clear replaces it with a new empty list, so iterating it needs no null
	 * check unless the public field is assigned null.
	 */
	public List<String> vincitori = new ArrayList<String>();
	public List<Giornata> giornate = new ArrayList<Giornata>();
	/**
	 * Unlike the lists, this starts null and clear sets it back to null, so readers must check it
	 * before reading standings.
	 */
	public Classifica classifica;
	public String torneoId;
	/**
	 * Plain strings set one by one; they are not read from any Torneo object, so later changes to
	 * a tournament do not reach here.
	 */
	public String torneoNome;
	public String torneoStagione;
	public String thumb;
	public boolean archivio;

	public void clear() {
		idGirone = null;
		nome = null;
		codice = null;
		fase = null;
		squadre = null;
		numGiornateTotale = 0;
		numGiornateGiocate = 0;
		flagClassifica = 0;
		flagSD = 0;
		flagAR = 0;
		vincitori = new ArrayList<String>();
		giornate = new ArrayList<Giornata>();
		classifica = null;
		torneoId = null;
		torneoNome = null;
		torneoStagione = null;
		thumb = null;
		archivio = false;
	}

	public Girone copy() {
		final Girone copy = new Girone();
		copy.idGirone = idGirone;
		copy.nome = nome;
		copy.codice = codice;
		copy.fase = fase;
		copy.squadre = squadre;
		copy.numGiornateTotale = numGiornateTotale;
		copy.numGiornateGiocate = numGiornateGiocate;
		copy.flagClassifica = flagClassifica;
		copy.flagSD = flagSD;
		copy.flagAR = flagAR;
		copy.vincitori = new ArrayList<String>(vincitori);
		// The list is new but each Giornata is the same object, so changing a matchday through the
		// copy also changes this group's matchday.
		copy.giornate = new ArrayList<Giornata>(giornate);
		// The standings object itself is shared, not duplicated.
		copy.classifica = classifica;
		copy.torneoId = torneoId;
		copy.torneoNome = torneoNome;
		copy.torneoStagione = torneoStagione;
		copy.thumb = thumb;
		copy.archivio = archivio;
		return copy;
	}

	/**
	 * Appends at the end with no check against duplicates or against numGiornateTotale.
	 */
	public void addGiornata(Giornata giornata) {
		giornate.add(giornata);
	}

	public void addVincitore(String vincitore) {
		vincitori.add(vincitore);
	}

	public Classifica getClassifica() {
		return classifica;
	}

	public String getCodice() {
		return codice;
	}

	public String getFase() {
		return fase;
	}

	public int getFlagAR() {
		return flagAR;
	}

	public int getFlagClassifica() {
		return flagClassifica;
	}

	public int getFlagSD() {
		return flagSD;
	}

	public List<Giornata> getGiornate() {
		return giornate;
	}

	public String getIdGirone() {
		return idGirone;
	}

	public String getNome() {
		return nome;
	}

	public int getNumGiornateGiocate() {
		return numGiornateGiocate;
	}

	public int getNumGiornateTotale() {
		return numGiornateTotale;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTorneoId() {
		return torneoId;
	}

	public String getTorneoNome() {
		return torneoNome;
	}

	public String getTorneoStagione() {
		return torneoStagione;
	}

	public List<String> getVincitori() {
		return vincitori;
	}

	public boolean isArchivio() {
		return archivio;
	}

	/**
	 * Setter overload that shares the getter's name.
	 */
	public void isArchivio(boolean archivio) {
		this.archivio = archivio;
	}

	public void setClassifica(Classifica classifica) {
		this.classifica = classifica;
	}

	public void setCodice(String codice) {
		this.codice = codice;
	}

	public void setFase(String fase) {
		this.fase = fase;
	}

	public void setFlagAR(int flagAR) {
		this.flagAR = flagAR;
	}

	public void setFlagClassifica(int flagClassifica) {
		this.flagClassifica = flagClassifica;
	}

	public void setFlagSD(int flagSD) {
		this.flagSD = flagSD;
	}

	public void setIdGirone(String idGirone) {
		this.idGirone = idGirone;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setNumGiornateGiocate(int numGiornateGiocate) {
		this.numGiornateGiocate = numGiornateGiocate;
	}

	public void setNumGiornateTotale(int numGiornateTotale) {
		this.numGiornateTotale = numGiornateTotale;
	}

	public void setSquadre(String squadre) {
		this.squadre = squadre;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setTorneoId(String torneoId) {
		this.torneoId = torneoId;
	}

	public void setTorneoNome(String torneoNome) {
		this.torneoNome = torneoNome;
	}

	public void setTorneoStagione(String torneoStagione) {
		this.torneoStagione = torneoStagione;
	}
}
