/*
 * SAX end-of-text listener that writes element text into a shared Giocatore, chosen by kind. Kinds
 * 0–5 and 6–11 map to the same six setters in the same order: setIdGiocatore, setNome,
 * setPosizione, setRuolo, setNumero, and setFoto for 5 and every value above 10.
 */
package app.tournament.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.Giocatore;

public final class GiocatoreListener implements EndTextElementListener {

	public final int kind;
	public final Giocatore giocatore;

	public GiocatoreListener(Giocatore giocatore, int kind) {
		this.kind = kind;
		this.giocatore = giocatore;
	}

	@Override
	public void end(String body) {

		switch (kind) {
		case 0:
			giocatore.setIdGiocatore(body);
			break;
		case 1:
			giocatore.setNome(body);
			break;
		case 2:
			try {
				// Text that is not an integer, such as "" or "3a", throws inside the try and is
				// swallowed, so posizione keeps its earlier value.
				giocatore.setPosizione(Integer.parseInt(body));
			} catch (Exception nfe) {
			}
			break;
		case 3:
			giocatore.setRuolo(body);
			break;
		case 4:
			giocatore.setNumero(body);
			break;
		case 5:
			giocatore.setFoto(body);
			break;
		case 6:
			giocatore.setIdGiocatore(body);
			break;
		case 7:
			giocatore.setNome(body);
			break;
		case 8:
			try {
				// Same swallowed parse as kind 2: non-numeric text leaves posizione unchanged.
				giocatore.setPosizione(Integer.parseInt(body));
			} catch (Exception nfe) {
			}
			break;
		case 9:
			giocatore.setRuolo(body);
			break;
		case 10:
			giocatore.setNumero(body);
			break;
		default:
			giocatore.setFoto(body);
		}

	}

}
