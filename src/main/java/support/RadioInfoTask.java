/*
 * Runs off the main thread to fetch today's schedule and pick the first programme marked online,
 * then on the main thread sets its title as the brand radio screen's subtitle.
 */
package support;

import android.os.AsyncTask;

import com.tcc.android.common.radio.Programma;
import com.tcc.android.common.radio.RadioBrandActivity;

import java.util.Calendar;
import java.util.List;

import parser.ProgrammaParser;

/**
 * Loads today's schedule for the brand radio screen and shows the programme on air as the
 * toolbar's subtitle.
 */
public class RadioInfoTask extends AsyncTask<Void, Void, Programma> {
    public final RadioBrandActivity activity;
    public final String urlCode;
    public final String radioType;

    public RadioInfoTask(RadioBrandActivity activity, String urlCode, String radioType) {
        this.activity = activity;
        this.urlCode = urlCode;
        this.radioType = radioType;
    }

    @Override
    protected Programma doInBackground(Void... voids) {
        // Calendar counts Sunday as 1; the feed counts Monday as 1 and Sunday as 7.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Maps to the feed's day number: Monday is 2 in Calendar, giving "1"; Saturday is 7,
        // giving "6"; Sunday is 1, giving "7".
        String idg = String.valueOf(dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1);
        try {
            // Passing true is what lets ProgrammaParser mark any programme online.
            List<Programma> programmi = new ProgrammaParser(activity, urlCode, radioType, idg, true).parse();
            // The first online programme in feed order wins; when none is on air the result is
            // null.
            for (Programma programma : programmi) {
                if (programma.isOnline()) {
                    return programma;
                }
            }
        } catch (RuntimeException e) {
        }
        // Reached when nothing is on air or the parser threw, and in both cases the subtitle keeps
        // its current text.
        return null;
    }

    @Override
    protected void onPostExecute(Programma programma) {
        // Skips the update when the screen is closing, since the task can finish after the user
        // has left.
        if (programma != null && !activity.isFinishing()) {
            activity.setSubTitle(programma.getTitle());
        }
    }
}
