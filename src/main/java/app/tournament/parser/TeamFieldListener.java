/*
 * SAX end-of-text listener for a Squadra, in pairs of kinds: 0 and 1 call setId, 2 and 3 call
 * setNome, and 4 or any higher kind calls setUrlMaglia.
 */
package app.tournament.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.Squadra;

public final class TeamFieldListener implements EndTextElementListener{
	
	public final int kind;
	public final Squadra team;

	public TeamFieldListener(Squadra team, int kind){
		this.kind=kind;
		this.team = team;
	}

	@Override
	public void end(String body) {
		switch (kind) {
		case 0:
			team.setId(body);
			break;
		case 1:
			team.setId(body);
			break;
		case 2:
			team.setNome(body);
			break;
		case 3:
			team.setNome(body);
			break;
		case 4:
			team.setUrlMaglia(body);
			break;
		default:
			team.setUrlMaglia(body);
			break;
		}

	}

}
