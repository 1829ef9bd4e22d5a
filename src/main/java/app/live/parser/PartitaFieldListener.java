/*
 * Stores one element's text into a shared match, with kind choosing note, pagina, stato, torneo,
 * torneoThumb, data, modulo1, modulo2 and the two reti values. Kinds 10 and up add rigori entries.
 */
package app.live.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.Partita;

public final class PartitaFieldListener implements EndTextElementListener
{
    public final int kind;

    public final Partita partita;

    @Override
    public void end(final String text)
    {
        switch (this.kind)
        {
            case 0:
                this.partita.setNote(text);
                break;
            case 1:
                this.partita.setPagina(text);
                break;
            case 2:
                this.partita.setStato(text);
                break;
            case 3:
                this.partita.setTorneo(text);
                break;
            case 4:
                this.partita.setTorneoThumb(text);
                break;
            case 5:
                // The date is passed here as raw text, while PartitaResultListener parses it into
                // a Date first.
                this.partita.setData(text);
                break;
            case 6:
                this.partita.setModulo1(text);
                break;
            case 7:
                this.partita.setModulo2(text);
                break;
            case 8:
                this.partita.setRetiRis1(text);
                break;
            case 9:
                this.partita.setRetiRis2(text);
                break;
            // Rigori use add rather than set, so each repeated element adds another value instead
            // of replacing the last one.
            case 10:
                this.partita.addRigori1(text);
                break;
            default:
                this.partita.addRigori2(text);
                break;
        }
    }

    public PartitaFieldListener(final Partita partita, final int kind)
    {
        this.kind = kind;
        this.partita = partita;
    }
}
