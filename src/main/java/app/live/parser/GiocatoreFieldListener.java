/*
 * Writes one element's text into a shared player, with kind choosing the field. Kinds 0 to 5 set
 * id, nome, posizione, ruolo, numero and foto in that order, and kinds 6 to 10 plus any higher
 * kind repeat the same order, so two sets of elements fill the same object.
 */
package app.live.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.Giocatore;

public final class GiocatoreFieldListener implements EndTextElementListener
{
    public final int kind;
    
    public final Giocatore giocatore;
    
    
    
    @Override
    public void end(final String text)
    {
        switch (this.kind)
        {
            case 0:
                this.giocatore.setIdGiocatore(text);
                break;
            case 1:
                this.giocatore.setNome(text);
                break;
            case 2:
                // Posizione is the only numeric field: "7" sets 7, while empty, padded such as "
                // 7", or non-numeric text makes parseInt throw. The exception is swallowed and
                // posizione stays as it was.
                try
                {
                    this.giocatore.setPosizione(Integer.parseInt(text));
                }
                catch (final Exception ex) {}
                break;
            case 3:
                this.giocatore.setRuolo(text);
                break;
            case 4:
                this.giocatore.setNumero(text);
                break;
            case 5:
                this.giocatore.setFoto(text);
                break;
            case 6:
                this.giocatore.setIdGiocatore(text);
                break;
            case 7:
                this.giocatore.setNome(text);
                break;
            case 8:
                try
                {
                    this.giocatore.setPosizione(Integer.parseInt(text));
                }
                catch (final Exception ex2) {}
                break;
            case 9:
                this.giocatore.setRuolo(text);
                break;
            case 10:
                this.giocatore.setNumero(text);
                break;
            default:
                this.giocatore.setFoto(text);
                break;
        }
    }
    
    public GiocatoreFieldListener(final Giocatore giocatore, final int kind)
    {
        this.kind = kind;
        this.giocatore = giocatore;
    }
}
