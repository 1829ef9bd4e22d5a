/*
 * Writes one team field from element text, with kinds paired so that two elements fill each field:
 * 0 and 1 set the id, 2 and 3 the nome, 4 and 5 the allenatore, 6 and 7 urlScudettoPiccolo, and 8
 * and above urlMaglia.
 */
package app.live.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.Squadra;

public final class SquadraFieldListener implements EndTextElementListener
{
    public final int kind;
    
    /**
     * A shared scratch team; each call overwrites one field, so a later element of either paired
     * kind replaces the earlier value.
     */
    public final Squadra squadra;
    
    
    
    @Override
    public void end(final String text)
    {
        switch (this.kind)
        {
            case 0:
                this.squadra.setId(text);
                break;
            case 1:
                this.squadra.setId(text);
                break;
            case 2:
                this.squadra.setNome(text);
                break;
            case 3:
                this.squadra.setNome(text);
                break;
            case 4:
                this.squadra.setAllenatore(text);
                break;
            case 5:
                this.squadra.setAllenatore(text);
                break;
            case 6:
                this.squadra.setUrlScudettoPiccolo(text);
                break;
            case 7:
                this.squadra.setUrlScudettoPiccolo(text);
                break;
            case 8:
                this.squadra.setUrlMaglia(text);
                break;
            default:
                this.squadra.setUrlMaglia(text);
                break;
        }
    }
    
    public SquadraFieldListener(final Squadra squadra, final int kind)
    {
        this.kind = kind;
        this.squadra = squadra;
    }
}
