/*
 * SAX end-of-text listener that fills a Girone from a full description, chosen by kind. Kinds 0–4
 * store text fields, and kinds 5–9 parse integers for the counts and flags, throwing
 * NumberFormatException on non-numeric text. Any other kind calls addVincitore, so repeated
 * elements add up instead of replacing one another.
 */
package app.tournament.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.Girone;

public final class GironeFullListener implements EndTextElementListener{

    public final int kind;
	public final Girone girone;
	
	public GironeFullListener(Girone girone, int kind){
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
			girone.setCodice(body);
			break;
		case 3:
			girone.setFase(body);
			break;
		case 4:
			girone.setSquadre(body);
			break;
		case 5:
			girone.setNumGiornateTotale(Integer.parseInt(body));
			break;
		case 6:
			girone.setNumGiornateGiocate(Integer.parseInt(body));
			break;
		case 7:
			girone.setFlagClassifica(Integer.parseInt(body));
			break;
		case 8:
			girone.setFlagSD(Integer.parseInt(body));
			break;
		case 9:
			girone.setFlagAR(Integer.parseInt(body));
			break;
		default:
			girone.addVincitore(body);
		}
		
	}

}
