/*
 * SAX end-of-text listener that copies an element's text into one field of a shared Documento,
 * chosen by kind. Kinds 0 and 3 call setTitolo, kinds 1 and 4 call setTitoloAlt, and kind 2 and
 * any other value call setUrl.
 */
package app.tournament.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.tccdb.data.Documento;

public final class DocumentoListener implements EndTextElementListener{

	public final int kind;
	public final Documento documento;
	
	public DocumentoListener(Documento documento, int kind){
		this.kind=kind;
		this.documento = documento;
	}
	
	@Override
	public void end(String body) {

		// The body text is stored as is, without trimming or empty checks.
		switch (kind) {
		case 0:
			documento.setTitolo(body);
			break;
		case 1:
			documento.setTitoloAlt(body);
			break;
		case 2:
			documento.setUrl(body);
			break;
		case 3:
			documento.setTitolo(body);
			break;
		case 4:
			documento.setTitoloAlt(body);
			break;
		default:
			documento.setUrl(body);
		}
		
	}

}
