/*
 * SAX end-of-text listener for a ClassificaNote: kind 0 stores the text with setColore, and any
 * other kind with setDescrizione.
 */
package app.tournament.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.ClassificaNote;

public final class StandingsNoteListener implements EndTextElementListener{

	public final int kind;
	public final ClassificaNote note;
	
	public StandingsNoteListener(ClassificaNote note, int kind){
		this.kind=kind;
		this.note = note;
	}
	
	@Override
	public void end(String body) {

		switch (kind) {
		case 0:
			note.setColore(body);
			break;
		default:
			note.setDescrizione(body);
		}
		
	}

}
