/*
 * Copies one element's text into a shared LiveInfo, with kind selecting tempo, minuto, recupero,
 * the diretta flag, stato or url, and autore for any higher kind.
 */
package app.live.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.live.data.LiveInfo;

public final class LiveInfoTimeListener implements EndTextElementListener
{
    public final int kind;
    
    public final LiveInfo info;
    
    
    
    @Override
    public void end(final String text)
    {
        switch (this.kind)
        {
            case 0:
                this.info.setTempo(text);
                break;
            case 1:
                this.info.setMinuto(text);
                break;
            case 2:
                this.info.setRecupero(text);
                break;
            case 3:
                // The flag is true only when the trimmed text is "1"; any other text, including
                // "true", sets false.
                this.info.setDiretta(text.trim().equals("1"));
                break;
            case 4:
                this.info.setStato(text);
                break;
            case 5:
                this.info.setUrl(text);
                break;
            default:
                this.info.setAutore(text);
                break;
        }
    }
    
    public LiveInfoTimeListener(final LiveInfo info, final int kind)
    {
        this.kind = kind;
        this.info = info;
    }
}
