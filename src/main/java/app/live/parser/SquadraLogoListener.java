/*
 * Writes one team field from element text, with kinds paired: 0 and 1 set the nome, 2 and 3
 * urlScudettoPiccolo, 4 and 5 urlScudettoGrande, and 6 and above urlMaglia.
 */
package app.live.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.Squadra;

public final class SquadraLogoListener implements EndTextElementListener
{
    public final int kind;

    /**
     * A shared scratch team; each setter replaces the previous value, so the last element read for
     * a field wins.
     */
    public final Squadra squadra;

    @Override
    public void end(final String text)
    {
        switch (this.kind)
        {
            case 0:
                this.squadra.setNome(text);
                break;
            case 1:
                this.squadra.setNome(text);
                break;
            case 2:
                this.squadra.setUrlScudettoPiccolo(text);
                break;
            case 3:
                this.squadra.setUrlScudettoPiccolo(text);
                break;
            case 4:
                this.squadra.setUrlScudettoGrande(text);
                break;
            case 5:
                this.squadra.setUrlScudettoGrande(text);
                break;
            case 6:
                this.squadra.setUrlMaglia(text);
                break;
            default:
                this.squadra.setUrlMaglia(text);
                break;
        }
    }

    public SquadraLogoListener(final Squadra squadra, final int kind)
    {
        this.kind = kind;
        this.squadra = squadra;
    }
}
