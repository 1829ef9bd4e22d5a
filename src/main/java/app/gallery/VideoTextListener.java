/*
 * SAX end-of-text callback that writes element text into one field of a shared Video, chosen by
 * the index given at construction.
 */
package app.gallery;

import android.sax.EndTextElementListener;

import com.tcc.android.common.media.data.Video;

public final class VideoTextListener implements EndTextElementListener {
    /**
     * Selects the setter: 0 id, 1 album, 2 description, 3 url, 4 date. Any other value sets the
     * thumb.
     */
    public final int index;

    public final Video video;

    public VideoTextListener(Video video, int index) {
        this.index = index;
        this.video = video;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String body) {
        switch (this.index) {
            case 0:
                this.video.setId(body);
                return;
            case 1:
                this.video.setAlbum(body);
                return;
            case 2:
                this.video.setDescription(body);
                return;
            case 3:
                this.video.setUrl(body);
                return;
            case 4:
                this.video.setDate(body);
                return;
            default:
                this.video.setThumb(body);
                return;
        }
    }
}
