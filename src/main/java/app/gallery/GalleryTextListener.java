/*
 * SAX end-of-text callback that copies element text into one field of a shared Gallery, chosen by
 * the index set at construction.
 */
package app.gallery;

import android.sax.EndTextElementListener;

import com.tcc.android.common.media.data.Gallery;

public final class GalleryTextListener implements EndTextElementListener {
    /**
     * Selects the setter: 0 id, 1 title, 2 total, 3 date, 4 update. Every other value sets the
     * thumb.
     */
    public final int index;

    public final Gallery gallery;

    public GalleryTextListener(Gallery gallery, int index) {
        this.index = index;
        this.gallery = gallery;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String body) {
        switch (this.index) {
            case 0:
                this.gallery.setId(body);
                return;
            case 1:
                this.gallery.setTitle(body);
                return;
            case 2:
                // Parsed as an int, so blank or non-numeric text throws NumberFormatException,
                // which propagates out of the SAX parse.
                this.gallery.setTotal(Integer.parseInt(body));
                return;
            case 3:
                this.gallery.setDate(body);
                return;
            case 4:
                this.gallery.setUpdate(body);
                return;
            default:
                this.gallery.setThumb(body);
                return;
        }
    }
}
