/*
 * Holds one match, filled field by field by its setters: two teams, a parsed Date, score strings
 * for result, regulation and extra time, per-side penalty lists, status and tournament text,
 * channels, line-ups and live entries. Text setters store values as given. setData(String) parses
 * feed date text into a Date, and getTMWDate formats it back with any pattern. getRetiInfo and
 * getTitle build display text from the stored fields without changing them. clear restores the
 * state of a fresh instance, and copy gives a snapshot whose lists and teams are separate from
 * this match.
 */
package com.tcc.android.common.tccdb.data;

import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.live.data.LiveInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Match: teams, date, scores, status, tournament, channels, line-ups and its live entries
 * (multilive).
 */
public class Partita extends TCCData {
	private static final long serialVersionUID = 1L;

	public String idPartita;
	/**
	 * Null until setData is called; getTMWDate returns "" while it is null.
	 */
	public Date data;
	/**
	 * Result goals are "" until the feed sets them.
	 */
	public String retiRis1 = "";
	public String retiRis2 = "";
	/**
	 * Regulation and extra-time goals stay null until set. getRetiInfo reports extra time only
	 * when both retiSup values hold non-blank text.
	 */
	public String retiReg1;
	public String retiReg2;
	public String retiSup1;
	public String retiSup2;
	/**
	 * Penalty entries per side, in the order added; getRetiInfo reads only the last entry of each
	 * list.
	 */
	public List<String> rigori1 = new ArrayList<String>();
	public List<String> rigori2 = new ArrayList<String>();
	public String stato;
	public String note;
	public String pagina;
	/**
	 * "" rather than null, so a fresh match compares unequal to any tournament.
	 */
	public String torneo = "";
	public String torneoThumb;
	public String idTorneo;
	public List<String> canali = new ArrayList<String>();
	public Squadra squadra1;
	public Squadra squadra2;
	public String modulo1;
	public String modulo2;
	public boolean definitivo1;
	public boolean definitivo2;
	/**
	 * Players of each side in the order given. setFormazione1 and setFormazione2 store the
	 * caller's list itself, so later edits to that list show here.
	 */
	public List<Giocatore> formazione1 = new ArrayList<Giocatore>();
	public List<Giocatore> formazione2 = new ArrayList<Giocatore>();
	/**
	 * Non-null after construction, clear and setLive, so addLive can append without a check.
	 */
	public List<LiveInfo> multilive = new ArrayList<LiveInfo>();

	public void clear() {
		idPartita = null;
		data = null;
		retiRis1 = "";
		retiRis2 = "";
		retiReg1 = null;
		retiReg2 = null;
		retiSup1 = null;
		retiSup2 = null;
		rigori1 = new ArrayList<String>();
		rigori2 = new ArrayList<String>();
		stato = null;
		note = null;
		pagina = null;
		torneo = "";
		torneoThumb = null;
		idTorneo = null;
		canali = new ArrayList<String>();
		squadra1 = null;
		squadra2 = null;
		modulo1 = null;
		modulo2 = null;
		definitivo1 = false;
		definitivo2 = false;
		formazione1 = new ArrayList<Giocatore>();
		formazione2 = new ArrayList<Giocatore>();
		multilive = new ArrayList<LiveInfo>();
	}

	/**
	 * Lists are new lists and the teams are copied, so clearing or refilling this match leaves the
	 * copy as it was.
	 */
	public Partita copy() {
		final Partita copy = new Partita();
		copy.idPartita = idPartita;
		// The Date is shared, not cloned. setData always assigns a new Date, so a later setData on
		// either match does not affect the other.
		copy.data = data;
		copy.retiRis1 = retiRis1;
		copy.retiRis2 = retiRis2;
		copy.retiReg1 = retiReg1;
		copy.retiReg2 = retiReg2;
		copy.retiSup1 = retiSup1;
		copy.retiSup2 = retiSup2;
		copy.rigori1 = new ArrayList<String>(rigori1);
		copy.rigori2 = new ArrayList<String>(rigori2);
		copy.stato = stato;
		copy.note = note;
		copy.pagina = pagina;
		copy.torneo = torneo;
		copy.torneoThumb = torneoThumb;
		copy.idTorneo = idTorneo;
		copy.canali = new ArrayList<String>(canali);
		copy.squadra1 = squadra1 != null ? squadra1.copy() : null;
		copy.squadra2 = squadra2 != null ? squadra2.copy() : null;
		copy.modulo1 = modulo1;
		copy.modulo2 = modulo2;
		copy.definitivo1 = definitivo1;
		copy.definitivo2 = definitivo2;
		// Player and live objects are shared between the match and its copy; only the lists that
		// hold them are new.
		copy.formazione1 = new ArrayList<Giocatore>(formazione1);
		copy.formazione2 = new ArrayList<Giocatore>(formazione2);
		copy.multilive = new ArrayList<LiveInfo>(multilive);
		return copy;
	}

	public void addCanale(String canale) {
		canali.add(canale);
	}

	public void addLive(LiveInfo live) {
		multilive.add(live);
	}

	public void addRigori1(String rigori) {
		rigori1.add(rigori);
	}

	public void addRigori2(String rigori) {
		rigori2.add(rigori);
	}

	public List<String> getCanali() {
		return canali;
	}

	public Date getData() {
		return data;
	}

	public boolean getDefinitivo1() {
		return definitivo1;
	}

	public boolean getDefinitivo2() {
		return definitivo2;
	}

	public List<Giocatore> getFormazione1() {
		return formazione1;
	}

	public List<Giocatore> getFormazione2() {
		return formazione2;
	}

	public String getIdPartita() {
		return idPartita;
	}

	public String getIdTorneo() {
		return idTorneo;
	}

	public String getModulo1() {
		return modulo1;
	}

	public String getModulo2() {
		return modulo2;
	}

	public List<LiveInfo> getMultilive() {
		return multilive;
	}

	public String getNote() {
		return note;
	}

	public String getPagina() {
		return pagina;
	}

	/**
	 * The score shown for each side is the result.
	 */
	public String getReti1() {
		return retiRis1;
	}

	public String getReti2() {
		return retiRis2;
	}

	/**
	 * How the result came: "d.c.r. 4-3" after penalties (the last penalty scores given), "d.t.s."
	 * after extra time, otherwise "". Never null.
	 */
	public String getRetiInfo() {
		// Takes the last entry of each penalty list, or null when the list is empty. For example,
		// rigori1 ["3", "4 "] and rigori2 ["2", " 3"] give "4 " and " 3".
		final String rig1 = rigori1.size() > 0 ? rigori1.get(rigori1.size() - 1) : null;
		final String rig2 = rigori2.size() > 0 ? rigori2.get(rigori2.size() - 1) : null;
		// Both sides must hold non-blank text; trimming then gives "d.c.r. 4-3" for the example
		// above. Penalties take precedence when extra-time scores are also set.
		if (isSet(rig1) && isSet(rig2)) {
			return "d.c.r. " + rig1.trim() + "-" + rig2.trim();
		}
		// Reached only without a complete penalty pair, and needs both extra-time scores to be
		// non-blank.
		if (isSet(retiSup1) && isSet(retiSup2)) {
			return "d.t.s.";
		}
		return "";
	}

	public String getRetiRis1() {
		return retiRis1;
	}

	public String getRetiRis2() {
		return retiRis2;
	}

	public Squadra getSquadra1() {
		return squadra1;
	}

	public Squadra getSquadra2() {
		return squadra2;
	}

	public String getStato() {
		return stato;
	}

	/**
	 * The two team names, e.g. "Home - Away".
	 */
	public String getTitle() {
		// A missing team or name becomes "", so a match whose only named team is a home team "A"
		// gives "A - ".
		return (squadra1 != null && squadra1.getNome() != null ? squadra1.getNome() : "") + " - "
				+ (squadra2 != null && squadra2.getNome() != null ? squadra2.getNome() : "");
	}

	/**
	 * The date in the given pattern, or "" without a date.
	 */
	public String getTMWDate(final String format) {
		if (data == null) {
			return "";
		}
		// Builds a new formatter on every call, in the device's default locale, so month and day
		// names follow the device language.
		final SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		return dateFormat.format(data);
	}

	public String getTorneo() {
		return torneo;
	}

	public String getTorneoThumb() {
		return torneoThumb;
	}

	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * Feed text: "yyyy-MM-dd'T'HH:mm:ss" plus zone (match feeds), or "yyyy-MM-dd HH:mm:ss" in the
	 * device zone (the live match feed, like LiveParser.dateFormat). A zone is padded with '0'
	 * until the text ends in "00", so "+02" becomes "+0200". A parse failure is rethrown
	 * unchecked.
	 */
	public void setData(String data) {
		// The argument must not be null, because indexOf is called on it before any check.
		try {
			// Text without a 'T' is taken as the space-separated form, which has no zone and is
			// read in the device's default time zone.
			if (data.indexOf('T') < 0) {
				this.data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(data.trim());
				return;
			}
			// Pads only the 'T' form; a zone that already ends in "00", such as "+0100", is left
			// unchanged.
			while (!data.endsWith("00")) {
				data = data.concat("0");
			}
			// When parsing, the z letter also accepts numeric offsets such as "+0200", so the
			// padded text parses to that instant.
			this.data = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault()).parse(data.trim());
		} catch (final ParseException e) {
			throw new RuntimeException(e);
		}
	}

	public void setDefinitivo1(boolean definitivo1) {
		this.definitivo1 = definitivo1;
	}

	public void setDefinitivo2(boolean definitivo2) {
		this.definitivo2 = definitivo2;
	}

	public void setFormazione1(List<Giocatore> formazione1) {
		this.formazione1 = formazione1;
	}

	public void setFormazione2(List<Giocatore> formazione2) {
		this.formazione2 = formazione2;
	}

	public void setIdPartita(String idPartita) {
		this.idPartita = idPartita;
	}

	public void setIdTorneo(String idTorneo) {
		this.idTorneo = idTorneo;
	}

	/**
	 * Replaces the live entries with this one.
	 */
	public void setLive(LiveInfo live) {
		// Assigns a new list, so a list obtained earlier from getMultilive keeps its old entries.
		multilive = new ArrayList<LiveInfo>();
		multilive.add(live);
	}

	public void setModulo1(String modulo1) {
		this.modulo1 = modulo1;
	}

	public void setModulo2(String modulo2) {
		this.modulo2 = modulo2;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPagina(String pagina) {
		this.pagina = pagina;
	}

	public void setRetiReg1(String retiReg1) {
		this.retiReg1 = retiReg1;
	}

	public void setRetiReg2(String retiReg2) {
		this.retiReg2 = retiReg2;
	}

	public void setRetiRis1(String retiRis1) {
		this.retiRis1 = retiRis1;
	}

	public void setRetiRis2(String retiRis2) {
		this.retiRis2 = retiRis2;
	}

	public void setRetiSup1(String retiSup1) {
		this.retiSup1 = retiSup1;
	}

	public void setRetiSup2(String retiSup2) {
		this.retiSup2 = retiSup2;
	}

	public void setSquadra1(Squadra squadra1) {
		this.squadra1 = squadra1;
	}

	public void setSquadra2(Squadra squadra2) {
		this.squadra2 = squadra2;
	}

	public void setStato(String stato) {
		this.stato = stato;
	}

	public void setTorneo(String torneo) {
		this.torneo = torneo;
	}

	public void setTorneoThumb(String torneoThumb) {
		this.torneoThumb = torneoThumb;
	}

	/**
	 * Blank text counts as unset: "  " gives false and " 2" gives true.
	 */
	private static boolean isSet(String value) {
		return value != null && value.trim().length() > 0;
	}
}
