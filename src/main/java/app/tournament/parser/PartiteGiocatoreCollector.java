/*
 * SAX end-of-element listener that closes one player entry. It aborts parsing with a
 * RuntimeException when the parser's AsyncTask is cancelled. Otherwise it appends a copy of the
 * shared Giocatore to the given list and clears the Giocatore for the next entry. Both branches of
 * the switch do the same thing.
 */
package app.tournament.parser;

import android.os.AsyncTask;
import android.sax.EndElementListener;

import com.tcc.android.common.tccdb.data.Giocatore;
import com.tcc.android.common.tccdb.parser.PartiteParser;

import java.util.ArrayList;
import java.util.List;

public final class PartiteGiocatoreCollector implements EndElementListener{

    public final int kind;
	public final List list;
	public final Giocatore giocatore;
	public final PartiteParser parser;

	public PartiteGiocatoreCollector(PartiteParser parser, ArrayList list, Giocatore giocatore, int kind){
		this.kind = kind;
		this.parser=parser;
		this.list=list;
		this.giocatore=giocatore;
	}

	@Override
	public void end() {

		switch (kind) {
		case 0:
			{
				// With no task set, the cancellation check is skipped.
				AsyncTask task = this.parser.task;
				if (task != null)
					if (task.isCancelled())
						throw new RuntimeException("Task Canceled");
			}
			// The copy must be taken before clear, because the same Giocatore object collects
			// every entry's fields.
			list.add(giocatore.copy());
			giocatore.clear();
			break;
		default:
			{
				AsyncTask task = this.parser.task;
				if (task != null)
					if (task.isCancelled())
						throw new RuntimeException("Task Canceled");
			}
			list.add(giocatore.copy());
			giocatore.clear();
		}
		
	}

}
