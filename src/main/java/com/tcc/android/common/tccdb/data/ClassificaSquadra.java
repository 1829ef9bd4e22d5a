/*
 * Holds one row of the standings: position, points, match counts, goals, colour, thumbnail and
 * name, plus penalty details. Most values are strings as read, while the match counts are ints.
 * The display name is not kept in step automatically. generateNameWithInfo derives nameWithInfo
 * from nome and penalizzazioneIndice and must run again after either changes.
 */
package com.tcc.android.common.tccdb.data;

import android.graphics.drawable.GradientDrawable;

import com.tcc.android.common.data.TCCData;

/**
 * Team row of the standings. A row without position is the table's header.
 */
public class ClassificaSquadra extends TCCData {
	private static final long serialVersionUID = 1L;

	public String posizione;
	public String punti;
	/**
	 * The counts are ints and clear() resets them to 0, while goals and points stay strings and
	 * reset to null.
	 */
	public int partite;
	public int vittorie;
	public int pareggi;
	public int sconfitte;
	public String golFatti;
	public String golSubiti;
	public String diffReti;
	public String diffPartite;
	public String colore;
	public String thumb;
	public String nome;
	/**
	 * Penalty points; "0" when none.
	 */
	public String penalizzazione = "0";
	public String penalizzazioneDesc;
	/**
	 * Null means no penalty note; any non-null value, even an empty one, adds the parenthesised
	 * suffix.
	 */
	public String penalizzazioneIndice;
	/**
	 * Null until generateNameWithInfo runs, and clear() sets it back to null.
	 */
	public String nameWithInfo;
	/**
	 * Transient, so it is not serialized; after deserialization it is null and must be set again.
	 */
	public transient GradientDrawable drawable;

	public void clear() {
		posizione = null;
		punti = null;
		partite = 0;
		vittorie = 0;
		pareggi = 0;
		sconfitte = 0;
		golFatti = null;
		golSubiti = null;
		diffReti = null;
		diffPartite = null;
		colore = null;
		thumb = null;
		nome = null;
		// clear() restores the "0" default rather than null, so the no-penalty convention still
		// holds after a reset.
		penalizzazione = "0";
		penalizzazioneDesc = null;
		penalizzazioneIndice = null;
		nameWithInfo = null;
		drawable = null;
	}

	public ClassificaSquadra copy() {
		final ClassificaSquadra copy = new ClassificaSquadra();
		copy.posizione = posizione;
		copy.punti = punti;
		copy.partite = partite;
		copy.vittorie = vittorie;
		copy.pareggi = pareggi;
		copy.sconfitte = sconfitte;
		copy.golFatti = golFatti;
		copy.golSubiti = golSubiti;
		copy.diffReti = diffReti;
		copy.diffPartite = diffPartite;
		copy.colore = colore;
		copy.thumb = thumb;
		copy.nome = nome;
		copy.penalizzazione = penalizzazione;
		copy.penalizzazioneDesc = penalizzazioneDesc;
		copy.penalizzazioneIndice = penalizzazioneIndice;
		copy.nameWithInfo = nameWithInfo;
		// The drawable object ends up shared by both rows.
		copy.drawable = drawable;
		return copy;
	}

	/**
	 * The name, followed by the index of its penalty note when it has one, e.g. "Team (2)".
	 */
	public void generateNameWithInfo() {
		// With the index "2" and a null nome the result is "null (2)"; with both null the result
		// is null.
		nameWithInfo = penalizzazioneIndice != null ? nome + " (" + penalizzazioneIndice + ")" : nome;
	}

	public String getColore() {
		return colore;
	}

	public String getDiffReti() {
		return diffReti;
	}

	public GradientDrawable getDrawable() {
		return drawable;
	}

	public String getGolFatti() {
		return golFatti;
	}

	public String getGolSubiti() {
		return golSubiti;
	}

	public String getNameWithInfo() {
		return nameWithInfo;
	}

	public int getPareggi() {
		return pareggi;
	}

	public int getPartite() {
		return partite;
	}

	public String getPenalizzazione() {
		return penalizzazione;
	}

	public String getPenalizzazioneDesc() {
		return penalizzazioneDesc;
	}

	public String getPosizione() {
		return posizione;
	}

	public String getPunti() {
		return punti;
	}

	public int getSconfitte() {
		return sconfitte;
	}

	public String getThumb() {
		return thumb;
	}

	public int getVittorie() {
		return vittorie;
	}

	public void setColore(String colore) {
		this.colore = colore;
	}

	public void setDiffPartite(String diffPartite) {
		this.diffPartite = diffPartite;
	}

	public void setDiffReti(String diffReti) {
		this.diffReti = diffReti;
	}

	public void setDrawable(GradientDrawable drawable) {
		this.drawable = drawable;
	}

	public void setGolFatti(String golFatti) {
		this.golFatti = golFatti;
	}

	public void setGolSubiti(String golSubiti) {
		this.golSubiti = golSubiti;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setPareggi(int pareggi) {
		this.pareggi = pareggi;
	}

	public void setPartite(int partite) {
		this.partite = partite;
	}

	public void setPenalizzazione(String penalizzazione) {
		// Any string, including null, replaces the "0" default; nothing here checks that it is
		// numeric.
		this.penalizzazione = penalizzazione;
	}

	public void setPenalizzazioneDesc(String penalizzazioneDesc) {
		this.penalizzazioneDesc = penalizzazioneDesc;
	}

	public void setPenalizzazioneIndice(String penalizzazioneIndice) {
		this.penalizzazioneIndice = penalizzazioneIndice;
	}

	public void setPosizione(String posizione) {
		this.posizione = posizione;
	}

	public void setPunti(String punti) {
		this.punti = punti;
	}

	public void setSconfitte(int sconfitte) {
		this.sconfitte = sconfitte;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setVittorie(int vittorie) {
		this.vittorie = vittorie;
	}
}
