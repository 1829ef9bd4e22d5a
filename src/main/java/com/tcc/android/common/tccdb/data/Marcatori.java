/*
 * Wraps an ordered list of Marcatore rows. addMarcatore appends, and getMarcatori returns the live
 * list, so callers who edit it change this object.
 */
package com.tcc.android.common.tccdb.data;

import com.tcc.android.common.data.TCCData;

import java.util.ArrayList;
import java.util.List;

/**
 * Top scorers of a tournament, in feed order.
 */
public class Marcatori extends TCCData {
	private static final long serialVersionUID = 1L;

	public List<Marcatore> marcatori = new ArrayList<Marcatore>();

	public void addMarcatore(Marcatore marcatore) {
		marcatori.add(marcatore);
	}

	public List<Marcatore> getMarcatori() {
		return marcatori;
	}
}
