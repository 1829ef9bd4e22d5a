/*
 * Sets one field of a shared Audio from a closed element's text, selected by kind.
 */
package app.feed.xml;

import android.sax.EndTextElementListener;

import com.tcc.android.common.media.data.Audio;

public final class AudioFieldListener implements EndTextElementListener {

	public final int kind;
	
	public final Audio audio;
	
	public AudioFieldListener(Audio audio, int kind) {
		this.kind = kind;
		this.audio = audio;
	}
	
	@Override
	public final void end(String body) {
		switch (kind) {
			case 0:
				audio.setUrl(body);
				break;
			case 1:
				// The type is matched exactly and case-sensitively against one literal. Any other
				// text, an empty body included, gives the default type.
				if (body.equals("tmwradio")) {
					audio.setType(Audio.TYPE_TMWRADIO);
				} else {
					audio.setType(Audio.TYPE_DEFAULT);
				}
				break;
			case 2:
				audio.setThumb(body);
				break;
			default:
				audio.setDescription(body);
				break;
			}
	}

}
