/*
 * Assembles a live record when its element closes. The info goes on the match, the match and the
 * commentary list go on the live object, and a copy of that object goes on the parent's LiveData.
 * The scratch info, the match and both lineup lists are then cleared for the next record.
 */
package app.live.parser;

import android.sax.EndElementListener;

import com.tcc.android.common.live.data.Live;
import com.tcc.android.common.live.data.LiveInfo;
import com.tcc.android.common.tccdb.data.Partita;

import java.util.ArrayList;
import java.util.List;

public final class LiveCompletionListener implements EndElementListener
{
    public final List formazione1;
    
    public final List formazione2;
    
    public final Partita partita;
    
    public final LiveInfo info;
    
    public final Live live;
    
    public final List cronaca;
    
    public final LiveParser parent;
    
    
    
    @Override
    public void end()
    {
        // The record is built from the inside out, each level storing a copy, and every clear()
        // runs only after all copies have been taken.
        this.partita.setLive(this.info.copy());
        this.live.setPartita(this.partita.copy());
        this.live.setCronaca(this.cronaca);
        this.parent.liveData.setLive(this.live.copy());
        this.info.clear();
        this.partita.clear();
        this.formazione1.clear();
        this.formazione2.clear();
    }
    
    public LiveCompletionListener(final LiveParser parent, final Partita partita, final LiveInfo info, final Live live, final List cronaca, final ArrayList formazione1, final ArrayList formazione2)
    {
        this.parent = parent;
        this.partita = partita;
        this.info = info;
        this.live = live;
        this.cronaca = cronaca;
        this.formazione1 = formazione1;
        this.formazione2 = formazione2;
    }
}
