/*
 * Pairs the formation strings of side one and side two for a line-up header; both are set once in
 * the constructor and read back through getters.
 */
package com.tcc.android.common.live.data;

import com.tcc.android.common.data.TCCData;

/**
 * Line-up header row: the formations of the two teams.
 */
public class LiveModuloCoppia extends TCCData {
	private static final long serialVersionUID = 1L;

	public String modulo1;
	public String modulo2;

	public LiveModuloCoppia(String modulo1, String modulo2) {
		this.modulo1 = modulo1;
		this.modulo2 = modulo2;
	}

	public String getModulo1() {
		return modulo1;
	}

	public String getModulo2() {
		return modulo2;
	}
}
