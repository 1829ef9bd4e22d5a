/*
 * SAX end-of-text listener that fills a ClassificaSquadra standing, chosen by kind. Kinds 2–5
 * parse integers for setPartite, setVittorie, setPareggi and setSconfitte, and throw
 * NumberFormatException on non-numeric text. Every other kind stores the text as a string, and
 * kind 14 or above calls setNome.
 */
package app.tournament.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.ClassificaSquadra;

public final class StandingsTeamListener implements EndTextElementListener{
	
	public final int kind;
	public final ClassificaSquadra standing;
	
	public StandingsTeamListener(ClassificaSquadra standing, int kind){
		this.kind=kind;
		this.standing = standing;
	}

	@Override
	public void end(String body) {

		switch (kind) {
		case 0:
			// Position and points stay as raw strings, unlike the match counts below.
			standing.setPosizione(body);
			break;
		case 1:
			standing.setPunti(body);
			break;
		case 2:
			standing.setPartite(Integer.parseInt(body));
			break;
		case 3:
			standing.setVittorie(Integer.parseInt(body));
			break;
		case 4:
			standing.setPareggi(Integer.parseInt(body));
			break;
		case 5:
			standing.setSconfitte(Integer.parseInt(body));
			break;
		case 6:
			standing.setGolFatti(body);
			break;
		case 7:
			standing.setGolSubiti(body);
			break;
		case 8:
			standing.setDiffReti(body);
			break;
		case 9:
			standing.setDiffPartite(body);
			break;
		case 10:
			standing.setColore(body);
			break;
		case 11:
			standing.setThumb(body);
			break;
		case 12:
			standing.setPenalizzazione(body);
			break;
		case 13:
			standing.setPenalizzazioneDesc(body);
			break;
		default:
			standing.setNome(body);
		}
		
	}

}
