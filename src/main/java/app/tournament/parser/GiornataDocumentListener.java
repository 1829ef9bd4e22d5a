/*
 * SAX end-of-element listener that closes one document entry inside a Giornata. It first checks
 * the parser's AsyncTask, and a cancelled task aborts parsing by throwing a RuntimeException out
 * of the SAX callback. Otherwise it adds a copy of the shared Documento to the Giornata and clears
 * the Documento so the next element's text listeners start empty. The two branches of the switch
 * do the same thing.
 */
package app.tournament.parser;

import android.os.AsyncTask;
import android.sax.EndElementListener;

import com.tcc.android.common.tccdb.data.Documento;
import com.tcc.android.common.tccdb.data.Giornata;
import com.tcc.android.common.tccdb.parser.GironeParser;

public final class GiornataDocumentListener implements EndElementListener{

	public final int kind;
	public final GironeParser parser;
	public final Giornata giornata;
	public final Documento documento;

	public GiornataDocumentListener(GironeParser parser, Giornata giornata, Documento documento, int kind){
		this.kind = kind;
		this.parser=parser;
		this.giornata=giornata;
		this.documento=documento;
	}

	@Override
	public void end() {

		switch (kind) {
		case 0:
			{
				// A null task skips the cancellation check, so parsing without a task never aborts
				// here.
				AsyncTask task = this.parser.task;
				if (task != null)
					if (task.isCancelled())
						throw new RuntimeException("Task Canceled");
			}
			// A copy is stored because the same Documento object is reused for every entry;
			// storing it directly would leave every entry equal to the last cleared state.
			giornata.addDocumento(documento.copy());
			documento.clear();
			break;
		default:
			{
				AsyncTask task = this.parser.task;
				if (task != null)
					if (task.isCancelled())
						throw new RuntimeException("Task Canceled");
			}
			giornata.addDocumento(documento.copy());
			documento.clear();
		}
		
	}

}
