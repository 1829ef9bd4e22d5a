/*
 * SAX end-of-text listener for a Partita, chosen by kind. Kind 0 sets the date only when the text
 * is not blank. Kinds 1–6 store the RetiRis, RetiReg and RetiSup values for sides 1 and 2, and
 * kinds 7 and 8 store stato and note. Kind 9 appends a channel through addCanale. Any other kind
 * sets the id, and only for non-blank text.
 */
package app.tournament.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.Partita;

public final class MatchListener implements EndTextElementListener{
	
	public final int kind;
	public final Partita match;
	
	public MatchListener(Partita match, int kind){
		this.kind=kind;
		this.match = match;
	}

	@Override
	public void end(String body) {

		switch (kind) {
		case 0:
			// A blank date element leaves the date set earlier in place.
			if (body.trim().length() > 0) {
				match.setData(body);
			}
			break;
		case 1:
			match.setRetiRis1(body);
			break;
		case 2:
			match.setRetiRis2(body);
			break;
		case 3:
			match.setRetiReg1(body);
			break;
		case 4:
			match.setRetiReg2(body);
			break;
		case 5:
			match.setRetiSup1(body);
			break;
		case 6:
			match.setRetiSup2(body);
			break;
		case 7:
			match.setStato(body);
			break;
		case 8:
			match.setNote(body);
			break;
		case 9:
			match.addCanale(body);
			break;
		default:
			if (body.trim().length() > 0) {
				match.setIdPartita(body);
			}
			break;
		}
		
	}

}
