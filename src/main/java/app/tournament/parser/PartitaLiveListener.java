/*
 * SAX end-of-text listener that fills a Partita being parsed by a PartiteParser, chosen by kind.
 * Most kinds store the text directly through a setter, and the default sets RetiSup1. The two
 * definitivo flags are only ever set to true, on text "1". Date text is ignored when blank. Live
 * entries depend on the parser's reversed flag.
 */
package app.tournament.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.live.data.LiveInfo;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.parser.PartiteParser;

public final class PartitaLiveListener implements EndTextElementListener{
	
	public final int kind;
	public final Partita partita;
	public final PartiteParser parser;
	
	public PartitaLiveListener(PartiteParser parser, Partita partita, int kind){
		this.kind=kind;
		this.parser = parser;
		this.partita = partita;
	}

	@Override
	public void end(String body) {

		switch (kind) {
		case 0:
			partita.setRetiSup2(body);
			break;
		case 1:
			partita.setTorneoThumb(body);
			break;
		case 2:
			partita.setTorneo(body);
			break;
		case 3:
			partita.setStato(body);
			break;
		case 4:
			partita.setNote(body);
			break;
		case 5:
			// A LiveInfo is built for every kind-5 element, but it is added to the Partita only
			// when parser.reversed is true; otherwise it is dropped.
			LiveInfo live = new LiveInfo();
			live.setId(body);
			if(parser.reversed){
				partita.addLive(live);
			}
			break;
		case 6:
			// Only the exact text "1" sets the flag; any other value leaves it untouched.
			if(body.equals("1")) {
				partita.setDefinitivo1(true);
			}
			break;
		case 7:
			partita.setModulo1(body);
			break;
		case 8:
			if(body.equals("1")) {
				partita.setDefinitivo2(true);
			}
			break;
		case 9:
			partita.setModulo2(body);
			break;
		case 10:
			// Blank date text is ignored, so an earlier date stays.
			if (body.trim().length() > 0) {
				partita.setData(body);
			}
			break;
		case 11:
			partita.setRetiRis1(body);
			break;
		case 12:
			partita.setRetiRis2(body);
			break;
		case 13:
			partita.setRetiReg1(body);
			break;
		case 14:
			partita.setRetiReg2(body);
			break;
		default:
			partita.setRetiSup1(body);
		}
		
	}

}
