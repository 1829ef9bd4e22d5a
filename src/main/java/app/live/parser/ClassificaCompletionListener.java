/*
 * Completes composite standings objects when an XML element closes; kind decides what the three
 * untyped slots hold. Kind 0 puts two collected teams on a match, kind 1 stores notes and
 * standings on a group, kind 2 turns one team row into a standings entry, and any other kind files
 * a group under a tournament collection. Each branch stores a copy of the shared scratch objects
 * in their parent and then clears them, so the same instances collect the next element.
 */
package app.live.parser;

import android.sax.EndElementListener;

import com.tcc.android.common.BaseParser;
import com.tcc.android.common.tccdb.data.Classifica;
import com.tcc.android.common.tccdb.data.ClassificaNote;
import com.tcc.android.common.tccdb.data.ClassificaSquadra;
import com.tcc.android.common.tccdb.data.Girone;
import com.tcc.android.common.tccdb.data.Gruppo;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.data.Squadra;
import com.tcc.android.common.tccdb.data.Torneo;
import com.tcc.android.common.tccdb.parser.ClassificaParser;

public final class ClassificaCompletionListener implements EndElementListener
{
    public final BaseParser parser;
    
    public final Object first;
    
    public final Object second;
    
    public final Object third;
    
    /**
     * Selects the branch in end() and with it the casts applied to first, second and third; if the
     * slot types don't match the kind, a ClassCastException is thrown when the element closes.
     */
    public final int kind;
    
    
    
    @Override
    public void end()
    {
        switch (this.kind)
        {
            case 0:
            {
                ((Partita)this.first).setSquadra1(((Squadra)this.second).copy());
                ((Partita)this.first).setSquadra2(((Squadra)this.third).copy());
                ((Squadra)this.second).clear();
                ((Squadra)this.third).clear();
                break;
            }
            // The notes are set on the standings before those standings are copied into the group,
            // so the group's copy carries them.
            case 1:
            {
                ((Classifica)this.first).setNote(((ClassificaNote)this.second).copy());
                ((Girone)this.third).setClassifica(((Classifica)this.first).copy());
                ((Classifica)this.first).clear();
                ((ClassificaNote)this.second).clear();
                break;
            }
            case 2:
            {
                // When the owning task is cancelled, throwing out of the SAX callback ends the
                // parse before this row is stored.
                if (((ClassificaParser)this.parser).task != null && ((ClassificaParser)this.parser).task.isCancelled())
                {
                    throw new RuntimeException("Task Canceled");
                }
                // A penalty of "0" adds no note. Otherwise the label is a minus sign, the value
                // and a singular or plural ending: "1" gives "-1 punto" and "3" gives "-3 punti".
                // The team's penalty index is then the size of the notes' penalty list after the
                // add, which ties the row to its note.
                if (!((ClassificaSquadra)this.first).getPenalizzazione().equals("0"))
                {
                    ((ClassificaNote)this.second).addPenalizzazione("-" + ((ClassificaSquadra)this.first).getPenalizzazione() + " punt" + (((ClassificaSquadra)this.first).getPenalizzazione().equals("1") ? "o" : "i"), ((ClassificaSquadra)this.first).getPenalizzazioneDesc());
                    ((ClassificaSquadra)this.first).setPenalizzazioneIndice(String.valueOf(((ClassificaNote)this.second).getPenalizzazioni().size()));
                }
                ((ClassificaSquadra)this.first).generateNameWithInfo();
                ((Classifica)this.third).addSquadra(((ClassificaSquadra)this.first).copy());
                ((ClassificaSquadra)this.first).clear();
                break;
            }
            default:
            {
                ((Torneo)this.first).incNumGironi();
                // Winners are appended for every closing group, so the tournament gathers them
                // across all of its groups.
                for (final String v : ((Girone)this.second).getVincitori())
                {
                    ((Torneo)this.first).addVincitore(v);
                }
                // The tournament thumb replaces the group's only when present; a null thumb leaves
                // the group's own value.
                if (((Torneo)this.first).getThumb() != null)
                {
                    ((Girone)this.second).setThumb(((Torneo)this.first).getThumb());
                }
                ((Girone)this.second).setTorneoId(((Torneo)this.first).getIdTorneo());
                ((Girone)this.second).isArchivio(((Torneo)this.first).isArchivio());
                ((Girone)this.second).setTorneoNome(((Torneo)this.first).getNome());
                ((Girone)this.second).setTorneoStagione(((Torneo)this.first).getStagione());
                ((Gruppo)this.third).addGirone(((Girone)this.second).copy());
                ((Girone)this.second).clear();
                break;
            }
        }
    }
    
    public ClassificaCompletionListener(final BaseParser parser, final Object first, final Object second, final Object third, final int kind)
    {
        this.kind = kind;
        this.parser = parser;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
