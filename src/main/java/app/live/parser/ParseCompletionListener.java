/*
 * Closes one match element for two different list parsers; kind is fixed by the constructor used.
 * Kind 0, for ListLiveParser, builds a Live from the collected teams, match and info, then files
 * it by tournament in a map of live matches or adds it to a plain list. Kind 1, for PartiteParser,
 * appends the match to a mixed list with both lineups attached, inserting date separators and
 * tournament headers when these change. Each branch first checks for cancellation and finally
 * clears its scratch objects for the next element.
 */
package app.live.parser;

import android.sax.EndElementListener;

import com.tcc.android.common.BaseParser;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.live.ListLiveParser;
import com.tcc.android.common.live.data.Live;
import com.tcc.android.common.live.data.LiveInfo;
import com.tcc.android.common.tccdb.data.Giocatore;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.data.Squadra;
import com.tcc.android.common.tccdb.data.Torneo;
import com.tcc.android.common.tccdb.parser.PartiteParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ParseCompletionListener implements EndElementListener
{
    /**
     * Set to 0 or 1 by the constructor; target, lookup and results are cast according to it.
     */
    public final int kind;

    public final TCCData data;

    public final Partita partita;

    public final BaseParser parser;

    public final Squadra homeSquadra;

    public final Squadra awaySquadra;

    /**
     * Kind 0: the scratch Live. Kind 1: the output list of matches, separators and headers.
     */
    public final Object target;

    /**
     * Kind 0: map from tournament name to its live matches. Kind 1: the home lineup list.
     */
    public final Object lookup;

    /**
     * Kind 0: the plain list of the other matches. Kind 1: the away lineup list.
     */
    public final List results;
    
    
    
    @Override
    public void end()
    {
        switch (this.kind)
        {
            case 0:
            {
                final ListLiveParser listLiveParser = (ListLiveParser)this.parser;
                if (listLiveParser.task != null && listLiveParser.task.isCancelled())
                {
                    throw new RuntimeException("Task Canceled");
                }
                final LiveInfo currentInfo = (LiveInfo)this.data;
                // Notes are kept only when the info is flagged diretta; for any other match they
                // are set to null.
                if (!currentInfo.getDiretta())
                {
                    this.partita.setNote(null);
                }
                this.partita.setSquadra1(this.homeSquadra.copy());
                this.partita.setSquadra2(this.awaySquadra.copy());
                this.partita.addLive(currentInfo.copy());
                final Live currentLive = (Live)this.target;
                currentLive.setPartita(this.partita.copy());
                // live matches of the first page are grouped by tournament, the others go to the plain list
                if (currentLive.getPartita().getMultilive().get(0).getDiretta() && listLiveParser.getStart() == 0)
                {
                    // An empty filterIds accepts every tournament. Otherwise a live first-page
                    // match whose tournament id is not listed is skipped entirely and goes to
                    // neither collection.
                    if (listLiveParser.filterIds.size() == 0
                            || listLiveParser.filterIds.contains(currentLive.getPartita().getIdTorneo()))
                    {
                        final Map<String, List<Live>> liveDirettaMap = (Map<String, List<Live>>)this.lookup;
                        if (liveDirettaMap.containsKey(currentLive.getPartita().getTorneo()))
                        {
                            final List<Live> directList = liveDirettaMap.get(currentLive.getPartita().getTorneo());
                            // Later matches of a tournament are inserted at index 0, so each list
                            // ends up in reverse document order: A, B, C read in that order are
                            // stored as C, B, A.
                            directList.add(0, currentLive.copy());
                        }
                        else
                        {
                            // The first match of a tournament creates its list, keyed by
                            // tournament name rather than by the id used for filtering.
                            final List<Live> directList2 = new ArrayList<Live>();
                            directList2.add(currentLive.copy());
                            liveDirettaMap.put(currentLive.getPartita().getTorneo(), directList2);
                        }
                    }
                }
                else
                {
                    ((List<Live>)this.results).add(currentLive.copy());
                }
                this.homeSquadra.clear();
                this.awaySquadra.clear();
                this.partita.clear();
                currentInfo.clear();
                currentLive.clear();
                break;
            }
            default:
            {
                final PartiteParser partiteParser = (PartiteParser)this.parser;
                if (partiteParser.task != null && partiteParser.task.isCancelled())
                {
                    throw new RuntimeException("Task Canceled");
                }
                // In this branch partita is not the match being built but running state that
                // remembers the last date and tournament emitted. The date is compared as "dd MMMM
                // yyyy", so two matches on the same day at different hours add no separator
                // between them.
                if (!this.partita.getTMWDate("dd MMMM yyyy").equals(
                        ((Partita)this.data).getTMWDate("dd MMMM yyyy")))
                {
                    if (!partiteParser.byMatchId)
                    {
                        ((List<TCCData>)this.target).add(new SeparatorSubhead(((Partita)this.data).getData()));
                    }
                    this.partita.setData(((Partita)this.data).getData());
                    // Emptying the remembered tournament forces a header for the first match of a
                    // new day, even when its tournament equals the previous one.
                    this.partita.setTorneo("");
                }
                // Headers are emitted only for ranged parses. For example, two consecutive matches
                // with the same day and tournament get one header.
                if (partiteParser.ranged && !this.partita.getTorneo().equals(((Partita)this.data).getTorneo()))
                {
                    final Torneo header = new Torneo();
                    header.setNome(((Partita)this.data).getTorneo());
                    header.setThumb(((Partita)this.data).getTorneoThumb());
                    ((List<TCCData>)this.target).add(header);
                    this.partita.setTorneo(((Partita)this.data).getTorneo());
                }
                final List<Giocatore> src1 = (List<Giocatore>)this.lookup;
                final int size2 = src1.size();
                // The lineups are copied into new lists because src1 and src2 are cleared at the
                // end of this branch and refilled for the next match.
                final ArrayList<Giocatore> target = new ArrayList<Giocatore>(size2);
                for (int i = 0; i < size2; ++i)
                {
                    target.add(src1.get(i));
                }
                ((Partita)this.data).setFormazione1(target);
                final List<Giocatore> src2 = (List<Giocatore>)this.results;
                final int size3 = src2.size();
                final ArrayList<Giocatore> target2 = new ArrayList<Giocatore>(size3);
                for (int i = 0; i < size3; ++i)
                {
                    target2.add(src2.get(i));
                }
                ((Partita)this.data).setFormazione2(target2);
                ((Partita)this.data).setSquadra1(this.homeSquadra.copy());
                ((Partita)this.data).setSquadra2(this.awaySquadra.copy());
                ((List<TCCData>)this.target).add(((Partita)this.data).copy());
                // Clearing comes after the match copy has been added to the output, so the stored
                // entry is complete.
                this.homeSquadra.clear();
                this.awaySquadra.clear();
                ((Partita)this.data).clear();
                src1.clear();
                src2.clear();
                break;
            }
        }
    }

    public ParseCompletionListener(final ListLiveParser parser, final LiveInfo currentInfo, final Partita currentPartita, final Squadra homeSquadra, final Squadra awaySquadra, final Live currentLive, final HashMap liveDirettaMap, final ArrayList liveList)
    {
        this.kind = 0;
        this.parser = parser;
        this.data = currentInfo;
        this.partita = currentPartita;
        this.homeSquadra = homeSquadra;
        this.awaySquadra = awaySquadra;
        this.target = currentLive;
        this.lookup = liveDirettaMap;
        this.results = liveList;
    }

    public ParseCompletionListener(PartiteParser parser, Partita currentPartita, Partita currentData, ArrayList partite, ArrayList formazione1, ArrayList formazione2, Squadra homeSquadra, Squadra awaySquadra)
    {
        this.kind = 1;
        this.parser = parser;
        this.partita = currentPartita;
        this.data = currentData;
        this.target = partite;
        this.lookup = formazione1;
        this.results = formazione2; 
        this.homeSquadra = homeSquadra;
        this.awaySquadra = awaySquadra;
    }
}
