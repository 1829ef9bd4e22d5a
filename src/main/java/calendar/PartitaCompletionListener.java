/*
 * Stops the parse if the task is cancelled; otherwise it moves the finished match into the
 * matchday and resets the scratch objects shared with the parser.
 */
package calendar;

import android.os.AsyncTask;
import android.sax.EndElementListener;

import com.tcc.android.common.tccdb.data.Giornata;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.data.Squadra;
import com.tcc.android.common.tccdb.parser.GironeParser;

/**
 * Runs when a partita element of a matchday closes: the match gets copies of its two teams, a copy
 * of it is added to the matchday, and the scratch objects are cleared for the next element.
 */
public final class PartitaCompletionListener implements EndElementListener {

	public final GironeParser parser;
	public final Partita partita;
	public final Squadra squadra1;
	public final Squadra squadra2;
	public final Giornata giornata;

	public PartitaCompletionListener(GironeParser parser, Partita partita, Squadra squadra1, Squadra squadra2, Giornata giornata, int kind) {
		this.parser = parser;
		this.partita = partita;
		this.squadra1 = squadra1;
		this.squadra2 = squadra2;
		this.giornata = giornata;
	}

	@Override
	public void end() {
		AsyncTask task = this.parser.task;
		if (task != null && task.isCancelled())
			throw new RuntimeException("Task Canceled");

		// The same scratch objects are cleared below and reused for the next element, so only the
		// copies are meant to be kept.
		partita.setSquadra1(squadra1.copy());
		partita.setSquadra2(squadra2.copy());
		giornata.addPartita(partita.copy());

		// Clearing must come after the copies; clearing first would store an empty match and empty
		// teams.
		partita.clear();
		squadra1.clear();
		squadra2.clear();
	}

}
