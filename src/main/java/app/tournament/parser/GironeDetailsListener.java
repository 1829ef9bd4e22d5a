/*
 * SAX end-of-text listener for a Girone. Kind 0 calls setIdGirone and kind 1 calls setNome. Kind 2
 * parses setFlagSD, and any other kind parses setNumGiornateTotale. Text that is not an integer
 * makes the parsing kinds throw NumberFormatException.
 */
package app.tournament.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.Girone;

public final class GironeDetailsListener implements EndTextElementListener{

	public final int kind;
	public final Girone girone;
	
	public GironeDetailsListener(Girone girone, int kind){
		this.kind=kind;
		this.girone = girone;
	}
	
	@Override
	public void end(String body) {

		switch (kind) {
		case 0:
			girone.setIdGirone(body);
			break;
		case 1:
			girone.setNome(body);
			break;
		case 2:
			girone.setFlagSD(Integer.parseInt(body));
			break;
		default:
			girone.setNumGiornateTotale(Integer.parseInt(body));
		}
		
	}

}
