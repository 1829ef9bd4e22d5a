/*
 * Sets one field of a shared LiveInfo from an element's text, chosen by kind. Most kinds store the
 * text unchanged; kind 6 parses it as a date and kind 7 reads it as a flag.
 */
package app.live.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.live.ListLiveParser;
import com.tcc.android.common.live.data.LiveInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LiveInfoFieldListener implements EndTextElementListener
{
    public final int kind;

    public final LiveInfo info;

    @Override
    public void end(final String text)
    {
        switch (this.kind)
        {
            case 0:
                this.info.setId(text);
                break;
            case 1:
                this.info.setUrl(text);
                break;
            case 2:
                this.info.setTempo(text);
                break;
            case 3:
                this.info.setEventoChiave(text);
                break;
            case 4:
                this.info.setMinuto(text);
                break;
            case 5:
                this.info.setRecupero(text);
                break;
            case 6:
                try
                {
                    // The shared ListLiveParser.dateFormat is cloned because SimpleDateFormat
                    // keeps mutable parse state and is not thread-safe. Text that cannot be parsed
                    // is rethrown as a RuntimeException out of the callback, which ends the parse.
                    final Date date = ((SimpleDateFormat) ListLiveParser.dateFormat.clone()).parse(text);
                    this.info.setUltimaModifica(date);
                    break;
                }
                catch (final ParseException e)
                {
                    throw new RuntimeException(e);
                }

            case 7:
                // Only text that trims to "1" counts as live: " 1\n" gives true, while "0", "true"
                // or empty text give false.
                this.info.setDiretta(text.trim().equals("1"));
                break;
            default:
                this.info.setStato(text);
                break;
        }
    }

    public LiveInfoFieldListener(final LiveInfo info, final int kind)
    {
        this.kind = kind;
        this.info = info;
    }
}
