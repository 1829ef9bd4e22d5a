/*
 * Mutable commentary row that a parser fills through setters, stores with copy and resets with
 * clear. getOra turns the stored action time into display text.
 */
package com.tcc.android.common.live.data;

import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.media.data.Photo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Commentary row of a live match. type is the feed's action code ("1" goal, "2" own goal, "4"
 * booking, "8" sending off, "48" substitution, ...).
 */
public class LiveCronaca extends TCCData {
	private static final long serialVersionUID = 1L;

	public String testo;
	/**
	 * minuto and recupero are kept as the feed's strings, with no parsing.
	 */
	public String minuto;
	public String recupero;
	public String type;
	public String idGiocatore;
	public String nomeGiocatore;
	public String idSquadra;
	/**
	 * The action's clock time, separate from the match minute, and the only input to getOra.
	 */
	public Date data;
	public Photo photo;

	/**
	 * Every field is reset, so a reused scratch row cannot carry a player, team or photo into the
	 * next element.
	 */
	public void clear() {
		testo = null;
		minuto = null;
		recupero = null;
		type = null;
		idGiocatore = null;
		nomeGiocatore = null;
		idSquadra = null;
		data = null;
		photo = null;
	}

	/**
	 * The copy is shallow: the Date and Photo objects are shared with the original, so changing
	 * the Date through either row changes both.
	 */
	public LiveCronaca copy() {
		final LiveCronaca copy = new LiveCronaca();
		copy.testo = testo;
		copy.minuto = minuto;
		copy.recupero = recupero;
		copy.type = type;
		copy.idGiocatore = idGiocatore;
		copy.nomeGiocatore = nomeGiocatore;
		copy.idSquadra = idSquadra;
		copy.data = data;
		copy.photo = photo;
		return copy;
	}

	public String getIdGiocatore() {
		return idGiocatore;
	}

	public String getIdSquadra() {
		return idSquadra;
	}

	public String getMinuto() {
		return minuto;
	}

	public String getNomeGiocatore() {
		return nomeGiocatore;
	}

	/**
	 * Clock time "HH:mm" of the action, or null without a date.
	 */
	public String getOra() {
		if (data == null) {
			return null;
		}
		// SimpleDateFormat is not thread-safe, so a new formatter is made on each call. It uses
		// the default time zone, and HH gives 24-hour time, e.g. 15:07 for an action at 3:07 pm.
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(data);
	}

	public Photo getPhoto() {
		return photo;
	}

	public String getRecupero() {
		return recupero;
	}

	public String getTesto() {
		return testo;
	}

	public String getType() {
		return type;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public void setIdGiocatore(String idGiocatore) {
		this.idGiocatore = idGiocatore;
	}

	public void setIdSquadra(String idSquadra) {
		this.idSquadra = idSquadra;
	}

	public void setMinuto(String minuto) {
		this.minuto = minuto;
	}

	public void setNomeGiocatore(String nomeGiocatore) {
		this.nomeGiocatore = nomeGiocatore;
	}

	public void setPhoto(Photo photo) {
		this.photo = photo;
	}

	public void setRecupero(String recupero) {
		this.recupero = recupero;
	}

	public void setTesto(String testo) {
		this.testo = testo;
	}

	public void setType(String type) {
		this.type = type;
	}
}
