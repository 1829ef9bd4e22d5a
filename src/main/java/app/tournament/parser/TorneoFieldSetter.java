/*
 * Routes the text of one parsed SAX element into one field of a Torneo. The field is picked by the
 * selector fixed at construction: 0 to 6 call string setters, and any other value parses the text
 * as an int for the group count.
 */
package app.tournament.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.Torneo;

public final class TorneoFieldSetter implements EndTextElementListener {
    public final int selector;
    public final Torneo torneo;

    public TorneoFieldSetter(Torneo torneo, int selector) {
        this.selector = selector;
        this.torneo = torneo;
    }

    @Override
    public final void end(String value) {
        switch (selector) {
            case 0:
                torneo.setIdTorneo(value);
                break;

            case 1:
                torneo.setIdCompetizione(value);
                break;

            case 2:
                torneo.setNome(value);
                break;

            case 3:
                torneo.setStagione(value);
                break;

            case 4:
                torneo.setColore(value);
                break;

            case 5:
                torneo.setThumb(value);
                break;

            case 6:
                torneo.setArchivio(value);
                break;

            default:
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text such
                // as "" or "3 ". A value of "4" sets 4 groups.
                torneo.setNumGruppi(Integer.parseInt(value));
        }
    }
}
