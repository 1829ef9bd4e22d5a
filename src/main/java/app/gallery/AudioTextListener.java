/*
 * SAX end-of-text callback that writes an element's text into one field of a shared Audio, chosen
 * by the index given at construction.
 */
package app.gallery;

import android.sax.EndTextElementListener;

import com.tcc.android.common.media.data.Audio;

public final class AudioTextListener implements EndTextElementListener {
    /**
     * Selects the setter: 0 id, 1 album, 2 description, 3 url, 4 date, 5 durata. Any other value,
     * negatives included, sets the thumb.
     */
    public final int field;

    public final Audio audio;

    public AudioTextListener(Audio audio, int field) {
        this.field = field;
        this.audio = audio;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String body) {
        // The body text is stored as received, with no trimming or parsing.
        switch (this.field) {
            case 0:
                this.audio.setId(body);
                return;
            case 1:
                this.audio.setAlbum(body);
                return;
            case 2:
                this.audio.setDescription(body);
                return;
            case 3:
                this.audio.setUrl(body);
                return;
            case 4:
                this.audio.setDate(body);
                return;
            case 5:
                this.audio.setDurata(body);
                return;
            default:
                this.audio.setThumb(body);
                return;
        }
    }
}
