/*
 * When a lineup element closes, copies the shared player list into a new ArrayList and stores it
 * on the live record: kind 0 sets formazione2 and any other kind sets formazione1.
 */
package app.live.parser;

import android.sax.EndElementListener;

import com.tcc.android.common.live.data.Live;
import com.tcc.android.common.tccdb.data.Giocatore;

import java.util.ArrayList;
import java.util.List;

public final class FormazioneListener implements EndElementListener
{
    public final int kind;

    public final List players;

    public final Live live;

    @Override
    public void end()
    {
        switch (this.kind)
        {
            case 0:
            {
                final List<Giocatore> src = this.players;
                final int size = src.size();
                // The new list belongs to the record, so later additions to the shared list, or
                // clearing it, do not change the stored lineup; the Giocatore elements themselves
                // are the same objects.
                final ArrayList<Giocatore> target = new ArrayList<Giocatore>(size);
                for (int i = 0; i < size; ++i)
                {
                    target.add(src.get(i));
                }
                this.live.setFormazione2(target);
                break;
            }
            default:
            {
                final List<Giocatore> src = this.players;
                final int size = src.size();
                final ArrayList<Giocatore> target = new ArrayList<Giocatore>(size);
                for (int i = 0; i < size; ++i)
                {
                    target.add(src.get(i));
                }
                this.live.setFormazione1(target);
                break;
            }
        }
    }

    public FormazioneListener(final ArrayList players, final Live live, final int kind)
    {
        this.kind = kind;
        this.players = players;
        this.live = live;
    }
}
