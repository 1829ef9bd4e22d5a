/*
 * Stores a closed element's text into one field of a shared Photo: kind 1 sets the first
 * thumbnail, 0 the second, and any other kind the description.
 */
package app.feed.xml;

import android.sax.EndTextElementListener;

import com.tcc.android.common.media.data.Photo;

public final class PhotoFieldListener implements EndTextElementListener {

	public final int kind;
	
	public final Photo photo;
	
	public PhotoFieldListener(Photo photo, int kind) {
		this.kind = kind;
		this.photo = photo;
	}
	
	@Override
	public final void end(String body) {
		switch (kind) {
			case 1:
				photo.setThumb1(body);
				break;
			case 0:
				photo.setThumb2(body);
				break;
			default:
				photo.setDescription(body);
				break;
			}
	}

}
