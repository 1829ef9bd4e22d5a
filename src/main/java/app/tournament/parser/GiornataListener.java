/*
 * SAX end-of-text listener for a Giornata. Kind 0 parses the text as an integer for setNumero, and
 * a non-integer value throws NumberFormatException out of end. Any other kind calls setData, but
 * only when the text is not blank, so an empty element keeps the earlier date.
 */
package app.tournament.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.Giornata;

public final class GiornataListener implements EndTextElementListener{
	
	public final int kind;
	public final Giornata giornata;
	
	public GiornataListener(Giornata giornata, int kind){
		this.kind=kind;
		this.giornata = giornata;
	}

	@Override
	public void end(String body) {

		switch (kind) {
		case 0:
			giornata.setNumero(Integer.parseInt(body));
			break;
		default:
			if (body.trim().length() > 0) {
				giornata.setData(body);
			}
			break;
		}
		
	}

}
