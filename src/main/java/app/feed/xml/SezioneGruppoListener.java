/*
 * Fills a shared SezioneGruppo from element text: kind 0 sets the name and any other kind sets the
 * description.
 */
package app.feed.xml;

import android.sax.EndTextElementListener;

import com.tcc.android.common.articles.data.SezioneGruppo;

public final class SezioneGruppoListener implements EndTextElementListener {
	
	public final int kind;
	
	public final SezioneGruppo group;
	
	public SezioneGruppoListener(SezioneGruppo group, int kind) {
		this.kind = kind;
		this.group = group;
	}
	
	@Override
	public final void end(String body) {
		switch (kind) {
			case 0:
				group.setNome(body);
				break;
			default:
				group.setDescrizione(body);
				break;
		}
	}

}
