/*
 * Writes a closed element's text into one field of a shared Sezione chosen by kind. Kinds 0 to 5
 * name specific setters and any other value sets the channel. ElementEndListener kind 4 later
 * copies the Sezione into its group.
 */
package app.feed.xml;

import android.sax.EndTextElementListener;

import com.tcc.android.common.articles.data.Sezione;

public final class SezioneFieldListener implements EndTextElementListener {

	public final int kind;
	
	public final Sezione section;
	
	public SezioneFieldListener(Sezione section, int kind) {
		this.kind = kind;
		this.section = section;
	}
	
	@Override
	public final void end(String body) {
		switch (kind) {
			case 0:
				section.setUrl(body);
				break;
			case 1:
				section.setThumb(body);
				break;
			case 2:
				section.setNome(body);
				break;
			case 3:
				section.setIdSezione(body);
				break;
			case 4:
				section.setIdTeam(body);
				break;
			case 5:
				section.setTornei(body);
				break;
			default:
				section.setCanale(body);
				break;
			}
	}

}
