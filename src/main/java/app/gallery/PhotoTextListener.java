/*
 * SAX end-of-text callback that stores element text into one field of a shared Photo, chosen by
 * the index fixed at construction.
 */
package app.gallery;

import android.sax.EndTextElementListener;

import com.tcc.android.common.media.data.Photo;

public final class PhotoTextListener implements EndTextElementListener {
    /**
     * Selects the setter: 0 id, 1 album, 2 description, 3 thumb1, 4 thumb2. Any other value sets
     * thumb3.
     */
    public final int index;

    public final Photo photo;

    public PhotoTextListener(Photo photo, int index) {
        this.index = index;
        this.photo = photo;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String body) {
        // The body text is stored as received, with no trimming.
        switch (this.index) {
            case 0:
                this.photo.setId(body);
                return;
            case 1:
                this.photo.setAlbum(body);
                return;
            case 2:
                this.photo.setDescription(body);
                return;
            case 3:
                this.photo.setThumb1(body);
                return;
            case 4:
                this.photo.setThumb2(body);
                return;
            default:
                this.photo.setThumb3(body);
                return;
        }
    }
}
