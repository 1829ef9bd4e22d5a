/*
 * Gathers the state of one live match as it is read. Scalar fields are set one at a time, player
 * ids and scorer lines are appended through the add methods, and the event list is handed over
 * whole through setEventi. The lists start empty and clear() swaps in new empty ones, while eventi
 * starts as null and is reset to null. copy() gives a snapshot whose lists change independently,
 * though the elements inside them are shared.
 */
package com.tcc.android.common.live.data;

import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.media.data.Photo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * State of a live match: id and page, time, status, key events and what the commentary found
 * (scorer lines per side, player ids per event kind, photos).
 */
public class LiveInfo extends TCCData {
	private static final long serialVersionUID = 1L;

	public String id;
	public String url;
	public String tempo;
	public String minuto;
	public String recupero;
	public String eventoChiave;
	public Date ultimaModifica;
	public boolean diretta;
	public String stato;
	public String autore;
	/**
	 * Unlike the other lists, eventi is null until setEventi runs and again after clear(), so
	 * callers of getEventi must handle null.
	 */
	public List<LiveEvento> eventi;
	/**
	 * Scorer lines of each side, as shown.
	 */
	public List<String> marcatori1 = new ArrayList<String>();
	public List<String> marcatori2 = new ArrayList<String>();
	/**
	 * Player ids by event kind.
	 */
	public List<String> marcatori = new ArrayList<String>();
	public List<String> autogol = new ArrayList<String>();
	public List<String> ammoniti = new ArrayList<String>();
	public List<String> espulsi = new ArrayList<String>();
	public List<String> cambi = new ArrayList<String>();
	public List<Photo> photos = new ArrayList<Photo>();

	/**
	 * New lists are assigned instead of emptying the old ones, so a list already taken from a
	 * getter keeps its entries but no longer belongs to this object.
	 */
	public void clear() {
		id = null;
		url = null;
		tempo = null;
		minuto = null;
		recupero = null;
		eventoChiave = null;
		ultimaModifica = null;
		diretta = false;
		stato = null;
		autore = null;
		eventi = null;
		marcatori1 = new ArrayList<String>();
		marcatori2 = new ArrayList<String>();
		marcatori = new ArrayList<String>();
		autogol = new ArrayList<String>();
		ammoniti = new ArrayList<String>();
		espulsi = new ArrayList<String>();
		cambi = new ArrayList<String>();
		photos = new ArrayList<Photo>();
	}

	/**
	 * Each list goes into a new ArrayList, so adding to the copy leaves this one unchanged; the
	 * Date and the LiveEvento and Photo elements are the same objects in both.
	 */
	public LiveInfo copy() {
		final LiveInfo copy = new LiveInfo();
		copy.id = id;
		copy.url = url;
		copy.tempo = tempo;
		copy.minuto = minuto;
		copy.recupero = recupero;
		copy.eventoChiave = eventoChiave;
		copy.ultimaModifica = ultimaModifica;
		copy.diretta = diretta;
		copy.stato = stato;
		copy.autore = autore;
		// A null eventi stays null in the copy rather than turning into an empty list.
		copy.eventi = eventi != null ? new ArrayList<LiveEvento>(eventi) : null;
		copy.marcatori1 = new ArrayList<String>(marcatori1);
		copy.marcatori2 = new ArrayList<String>(marcatori2);
		copy.marcatori = new ArrayList<String>(marcatori);
		copy.autogol = new ArrayList<String>(autogol);
		copy.ammoniti = new ArrayList<String>(ammoniti);
		copy.espulsi = new ArrayList<String>(espulsi);
		copy.cambi = new ArrayList<String>(cambi);
		copy.photos = new ArrayList<Photo>(photos);
		return copy;
	}

	/**
	 * Appends with no check for duplicates or null, so an id added twice is listed twice.
	 */
	public void addAmmonito(String id) {
		ammoniti.add(id);
	}

	public void addAutogol(String id) {
		autogol.add(id);
	}

	public void addCambio(String id) {
		cambi.add(id);
	}

	public void addEspulso(String id) {
		espulsi.add(id);
	}

	public void addMarcatore(String id) {
		marcatori.add(id);
	}

	/**
	 * Lines are kept in the order they are added; side two uses marcatori2 through addMarcatori2.
	 */
	public void addMarcatori1(String marcatore) {
		marcatori1.add(marcatore);
	}

	public void addMarcatori2(String marcatore) {
		marcatori2.add(marcatore);
	}

	public void addPhoto(Photo photo) {
		photos.add(photo);
	}

	/**
	 * The getters return the live lists, so a caller that edits the result edits this object.
	 */
	public List<String> getAmmoniti() {
		return ammoniti;
	}

	public List<String> getAutogol() {
		return autogol;
	}

	public List<String> getCambi() {
		return cambi;
	}

	public boolean getDiretta() {
		return diretta;
	}

	public List<String> getEspulsi() {
		return espulsi;
	}

	public List<LiveEvento> getEventi() {
		return eventi;
	}

	public String getId() {
		return id;
	}

	public List<String> getMarcatori() {
		return marcatori;
	}

	public List<String> getMarcatori1() {
		return marcatori1;
	}

	public List<String> getMarcatori2() {
		return marcatori2;
	}

	public String getMinuto() {
		return minuto;
	}

	public String getRecupero() {
		return recupero;
	}

	public String getTempo() {
		return tempo;
	}

	public String getUrl() {
		return url;
	}

	public void setAutore(String autore) {
		this.autore = autore;
	}

	public void setDiretta(boolean diretta) {
		this.diretta = diretta;
	}

	public void setEventi(List<LiveEvento> eventi) {
		this.eventi = eventi;
	}

	public void setEventoChiave(String eventoChiave) {
		this.eventoChiave = eventoChiave;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMinuto(String minuto) {
		this.minuto = minuto;
	}

	public void setRecupero(String recupero) {
		this.recupero = recupero;
	}

	public void setStato(String stato) {
		this.stato = stato;
	}

	public void setTempo(String tempo) {
		this.tempo = tempo;
	}

	public void setUltimaModifica(Date ultimaModifica) {
		this.ultimaModifica = ultimaModifica;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
