/*
 * Fills a shared match from result elements: the two reti values, rigori, torneo id and name,
 * date, note, and stato for kind 8 and up. Only the date branch converts its text.
 */
package app.live.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.live.ListLiveParser;
import com.tcc.android.common.tccdb.data.Partita;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PartitaResultListener implements EndTextElementListener
{
    public final int kind;

    public final Partita partita;

    @Override
    public void end(final String text)
    {
        switch (this.kind)
        {
            case 0:
                this.partita.setRetiRis1(text);
                break;
            case 1:
                this.partita.setRetiRis2(text);
                break;
            case 2:
                // Add, not set: every occurrence of the element adds a value to the match.
                this.partita.addRigori1(text);
                break;
            case 3:
                this.partita.addRigori2(text);
                break;
            case 4:
                this.partita.setIdTorneo(text);
                break;
            case 5:
                this.partita.setTorneo(text);
                break;
            case 6:
                try
                {
                    // Parses with a clone of ListLiveParser.dateFormat because SimpleDateFormat is
                    // not thread-safe. Text that does not match makes the whole parse fail through
                    // a RuntimeException instead of leaving the date unset.
                    final Date date = ((SimpleDateFormat) ListLiveParser.dateFormat.clone()).parse(text);
                    this.partita.setData(date);
                    break;
                }
                catch (final ParseException e)
                {
                    throw new RuntimeException(e);
                }

            case 7:
                this.partita.setNote(text);
                break;
            default:
                this.partita.setStato(text);
                break;
        }
    }

    public PartitaResultListener(final Partita partita, final int kind)
    {
        this.kind = kind;
        this.partita = partita;
    }
}
