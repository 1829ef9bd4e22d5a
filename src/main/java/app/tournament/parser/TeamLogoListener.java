/*
 * SAX end-of-text listener for a Squadra: kinds 0 and 1 call setUrlMaglia, and kind 2 or any other
 * value calls setNome.
 */
package app.tournament.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.Squadra;

public final class TeamLogoListener implements EndTextElementListener{
	
	public final int kind;
	public final Squadra team;
	
	public TeamLogoListener(Squadra team, int kind){
		this.kind=kind;
		this.team = team;
	}

	@Override
	public void end(String body) {

		switch (kind) {
		case 0:
			team.setUrlMaglia(body);
			break;
		case 1:
			team.setUrlMaglia(body);
			break;
		case 2:
			team.setNome(body);
			break;
		default:
			team.setNome(body);
		}
		
	}

}
