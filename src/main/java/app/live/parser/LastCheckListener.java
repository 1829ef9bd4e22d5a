/*
 * Parses a last-check timestamp from text into the parent parser's LiveData, with kind choosing
 * match, commentary, lineups or correction. Only the correction branch compares the old value with
 * the new one.
 */
package app.live.parser;

import android.sax.EndTextElementListener;

import java.util.Date;

public final class LastCheckListener implements EndTextElementListener
{

    
    public final int kind;

   
    public final LiveParser parent;


    @Override
    public void end(final String text)
    {
        switch (this.kind)
        {
            case 0:
                this.parent.liveData.setLastCheckPartitaFromString(text);
                break;
            case 1:
                this.parent.liveData.setLastCheckCronacaFromString(text);
                break;
            case 2:
                this.parent.liveData.setLastCheckFormazioniFromString(text);
                break;
            default:
                // The previous value must be read before the setter overwrites it; when there was
                // none, the modified flag is not touched.
                final Date lastCheck = this.parent.liveData.getLastCheckCorrezione();
                this.parent.liveData.setLastCheckCorrezioneFromString(text);
                // a newer correction marks the data as modified
                if (lastCheck != null && this.parent.liveData.getLastCheckCorrezione().after(lastCheck))
                {
                    this.parent.liveData.isModified(true);
                }
                break;
        }
    }

    public LastCheckListener(final LiveParser parent, final int kind)
    {
        this.kind = kind;
        this.parent = parent;
    }
}
