/*
 * Stores the text of a photo thumbnail tag into the shared Photo. Index 0 calls setThumb1 and
 * every other index calls setThumb2.
 */
package app.live.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.media.data.Photo;

public final class PhotoTextListener implements EndTextElementListener {
	
	public final int index;
	public final Photo photo;
	
	public PhotoTextListener(Photo photo, int index) {
		this.index = index;
		this.photo = photo;
	}
	
	@Override
	public void end(String val) {
		switch (index) {
		case 0:
			photo.setThumb1(val);
			break;
		default:
			photo.setThumb2(val);
			break;
		}
	}
}
