/*
 * SAX end-of-text listener that fills a shared Marcatore, chosen by kind: position, setSoggetto,
 * setGol, setSquadra, setMaglietta, and setThumb for 5 and above. For position it compares the
 * text with parser.position, which is shared across calls, to mark whether this scorer opens a new
 * position. parser.position must be non-null before the first kind-0 call, since equals is called
 * on it.
 */
package app.tournament.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.Marcatore;
import com.tcc.android.common.tccdb.parser.MarcatoriParser;

public final class MarcatoreListener implements EndTextElementListener{

	public final int kind;
	public final Marcatore marcatore;
	public final MarcatoriParser parser;
	
	public MarcatoreListener(MarcatoriParser parser, Marcatore marcatore, int kind){
		this.kind=kind;
		this.parser = parser;
		this.marcatore = marcatore;
	}
	
	@Override
	public void end(String body) {

		switch (kind) {
		case 0:
			// Only the first scorer at a given position is flagged as first.
			if(parser.position.equals(body)){
				marcatore.setFirst(false);
			} else {
				marcatore.setFirst(true);
				parser.position = body;
			}
			marcatore.setPosizione(body);
			break;
		case 1:
			marcatore.setSoggetto(body);
			break;
		case 2:
			marcatore.setGol(body);
			break;
		case 3:
			marcatore.setSquadra(body);
			break;
		case 4:
			marcatore.setMaglietta(body);
			break;
		default:
			marcatore.setThumb(body);
		}		
	}
}
