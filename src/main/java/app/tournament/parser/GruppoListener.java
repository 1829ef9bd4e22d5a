/*
 * SAX end-of-text listener for a Gruppo. Kind 0 calls setIdGruppo, kind 1 calls setNome, and any
 * other kind sets the qualification flag.
 */
package app.tournament.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.Gruppo;

public final class GruppoListener implements EndTextElementListener{

    public final int kind;
	public final Gruppo gruppo;
	
	public GruppoListener(Gruppo gruppo, int kind){
		this.kind=kind;
		this.gruppo = gruppo;
	}
	
	@Override
	public void end(String body) {

		switch (kind) {
		case 0:
			gruppo.setIdGruppo(body);
			break;
		case 1:
			gruppo.setNome(body);
			break;
		default:
			// Only the exact text "1" sets the flag; any other text leaves it as it was instead of
			// resetting it to false.
			if(body.equals("1")) {
				gruppo.setFlagQualificazione(true);
			}
		}
		
	}

}
