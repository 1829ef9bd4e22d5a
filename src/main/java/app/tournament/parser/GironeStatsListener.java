/*
 * SAX end-of-text listener for a Girone's stats. Kind 0 calls setNome, kind 1 parses
 * setNumGiornateTotale, and any other kind parses setNumGiornateGiocate. Non-integer text in the
 * numeric kinds throws NumberFormatException.
 */
package app.tournament.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.Girone;

public final class GironeStatsListener implements EndTextElementListener{

    public final int kind;
	public final Girone girone;
	
	public GironeStatsListener(Girone girone, int kind){
		this.kind=kind;
		this.girone = girone;
	}
	
	@Override
	public void end(String body) {

		switch (kind) {
		case 0:
			girone.setNome(body);
			break;
		case 1:
			girone.setNumGiornateTotale(Integer.parseInt(body));
			break;
		default:
			girone.setNumGiornateGiocate(Integer.parseInt(body));
		}
		
	}

}
