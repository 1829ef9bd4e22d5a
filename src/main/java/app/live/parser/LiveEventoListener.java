package app.live.parser;

import android.sax.EndTextElementListener;

import com.tcc.android.common.live.data.LiveEvento;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fills an event: kind 0 parses the trimmed text as a date with a clone of LiveParser.dateFormat,
 * and any other kind sets the description.
 */
public final class LiveEventoListener implements EndTextElementListener
{
    public final int kind;
    
    public final LiveEvento evento;
    
    
    
    @Override
    public void end(final String text)
    {
        switch (this.kind)
        {
            case 0:
                try
                {
                    // A parse failure stops the whole parse. The break inside the try keeps this
                    // case from reaching the description case.
                    final Date data = ((SimpleDateFormat) LiveParser.dateFormat.clone()).parse(text.trim());
                    this.evento.setData(data);
                    break;
                }
                catch (final ParseException e)
                {
                    throw new RuntimeException(e);
                }
            default:
                this.evento.setDescrizione(text);
                break;
        }
    }
    
    public LiveEventoListener(final LiveEvento evento, final int kind)
    {
        this.kind = kind;
        this.evento = evento;
    }
}
