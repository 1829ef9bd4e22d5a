/*
 * When a player element closes, appends a copy of the shared scratch player to the list and clears
 * the scratch for the next player. Both kind branches do the same work, each first stopping the
 * parse with an exception if the parent task was cancelled.
 */
package app.live.parser;

import android.sax.EndElementListener;

import com.tcc.android.common.tccdb.data.Giocatore;

import java.util.ArrayList;
import java.util.List;

public final class GiocatoreCopyListener implements EndElementListener
{
    public final int kind;

    public final LiveParser parent;

    public final List list;

    public final Giocatore giocatore;

    @Override
    public void end()
    {
        switch (this.kind)
        {
            case 0:
            {
                // This check runs once per player, so a cancelled load stops partway through a
                // long lineup instead of after the whole document.
                if (this.parent.task != null && this.parent.task.isCancelled())
                {
                    throw new RuntimeException("Task Canceled");
                }
                final List<Giocatore> giocatori = (List<Giocatore>) this.list;
                // The copy must come before clear(): the scratch instance is reused for every
                // player, so the list needs an object of its own.
                giocatori.add(this.giocatore.copy());
                this.giocatore.clear();
                break;
            }
            default:
            {
                if (this.parent.task != null && this.parent.task.isCancelled())
                {
                    throw new RuntimeException("Task Canceled");
                }
                final List<Giocatore> giocatori = (List<Giocatore>) this.list;
                giocatori.add(this.giocatore.copy());
                this.giocatore.clear();
                break;
            }
        }
    }

    public GiocatoreCopyListener(final LiveParser parser, final ArrayList list, final Giocatore giocatore, final int kind)
    {
        this.kind = kind;
        this.parent = parser;
        this.list = list;
        this.giocatore = giocatore;
    }
}
