/*
 * Gathers the team rows of a standings table, appended in order by addSquadra, together with one
 * ClassificaNote for the legend and penalties.
 */
package com.tcc.android.common.tccdb.data;

import com.tcc.android.common.data.TCCData;

import java.util.ArrayList;
import java.util.List;

/**
 * Standings: the team rows and the notes (legend and penalties).
 */
public class Classifica extends TCCData {
	private static final long serialVersionUID = 1L;

	public ClassificaNote note = new ClassificaNote();
	public List<ClassificaSquadra> squadre = new ArrayList<ClassificaSquadra>();

	public void clear() {
		note = new ClassificaNote();
		squadre = new ArrayList<ClassificaSquadra>();
	}

	public Classifica copy() {
		final Classifica copy = new Classifica();
		// Only the team list is new; the notes object is shared, so edits to one instance's notes
		// appear in the other.
		copy.note = note;
		copy.squadre = new ArrayList<ClassificaSquadra>(squadre);
		return copy;
	}

	public void addSquadra(ClassificaSquadra squadra) {
		squadre.add(squadra);
	}

	public ClassificaNote getNote() {
		return note;
	}

	public List<ClassificaSquadra> getSquadre() {
		return squadre;
	}

	public void setNote(ClassificaNote note) {
		this.note = note;
	}
}
