/*
 * Stops the SAX parse when the parser's task is cancelled, and otherwise commits the legend entry
 * gathered in the shared note.
 */
package calendar;

import android.os.AsyncTask;
import android.sax.EndElementListener;

import com.tcc.android.common.tccdb.data.ClassificaNote;
import com.tcc.android.common.tccdb.parser.ClassificaParser;

/**
 * Runs when a posizione element of the standings legend closes: the colour and description read
 * into the notes are stored as one legend entry.
 */
public final class ClassificaPositionListener implements EndElementListener {

	public final ClassificaParser parser;
	public final ClassificaNote note;

	public ClassificaPositionListener(ClassificaParser parser, ClassificaNote note, int kind) {
		this.parser = parser;
		this.note = note;
	}

	@Override
	public void end() {
		AsyncTask task = this.parser.task;
		// The exception propagates out of the parse call, and throwing is how the parse ends
		// early. A null task skips the check.
		if (task != null && task.isCancelled())
			throw new RuntimeException("Task Canceled");

		note.addPosizione();
	}

}
