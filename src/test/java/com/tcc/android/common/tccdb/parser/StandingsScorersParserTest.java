/*
 * Runs MarcatoriParser and ClassificaParser on small XML feeds returned by overridden
 * getInputStream methods, then reads the models that parse() builds. The scorers test shows how
 * tied positions are flagged and that fields do not carry over from one row to the next. The
 * standings test follows the group data, table rows, legend and penalty notes, and how a team's
 * name links to its note. A truncated feed checks that parsing fails as a whole.
 */
package com.tcc.android.common.tccdb.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tcc.android.common.tccdb.data.Classifica;
import com.tcc.android.common.tccdb.data.ClassificaNote;
import com.tcc.android.common.tccdb.data.ClassificaSquadra;
import com.tcc.android.common.tccdb.data.Girone;
import com.tcc.android.common.tccdb.data.Marcatore;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shared data model through the tournament parsers' SAX listeners: each element fills one
 * scratch object, its end stores a copy and clears it. The feed is a small document of the test.
 */
@RunWith(RobolectricTestRunner.class)
public class StandingsScorersParserTest {

    static InputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The win, draw and loss record is fixed for every team. The penalty elements appear only when
     * penalty is non-null, so null means no penalty element at all, which differs from a penalty
     * of "0".
     */
    static String team(String name, String pos, String pts, String penalty, String why) {
        return "<squadra><nome>" + name + "</nome><posizione>" + pos + "</posizione><punti>" + pts + "</punti>"
                + "<partite>2</partite><vittorie>1</vittorie><pareggi>0</pareggi><sconfitte>1</sconfitte>"
                + (penalty == null ? "" : "<penalizzazione>" + penalty + "</penalizzazione><penalizzazione_desc>" + why + "</penalizzazione_desc>")
                + "</squadra>";
    }

    /** Scorers: ties share a position and only the first is flagged; a field missing in a row is not carried over from the previous one. */
    @Test
    public void scorersKeepTiesAndStartEachRowEmpty() {
        // Amato and Bruno share position 1, and only Amato's row has a giocatore thumb.
        final String feed = "<tmw><marcatori>"
                + "<marcatore><posizione>1</posizione><soggetto>Amato</soggetto><gol>5</gol><squadra>Aurora</squadra><giocatore><thumb>a.png</thumb></giocatore></marcatore>"
                + "<marcatore><posizione>1</posizione><soggetto>Bruno</soggetto><gol>5</gol><squadra>Borea</squadra></marcatore>"
                + "<marcatore><posizione>3</posizione><soggetto>Conti</soggetto><gol>2</gol><squadra>Cometa</squadra></marcatore>"
                + "</marcatori></tmw>";
        MarcatoriParser parser = new MarcatoriParser(null, "tmw", "10") {
            @Override
            public InputStream getInputStream() {
                return xml(feed);
            }
        };

        List<Marcatore> rows = parser.parse().getMarcatori();

        assertEquals(3, rows.size());
        assertEquals("Amato", rows.get(0).getSoggetto());
        assertEquals("a.png", rows.get(0).getThumb());
        // isFirst marks the first row at each position: Amato yes, Bruno (also 1) no, Conti at 3
        // yes.
        assertTrue(rows.get(0).isFirst());
        assertEquals("Bruno", rows.get(1).getSoggetto());
        assertFalse(rows.get(1).isFirst());
        // Bruno has no thumb in the feed, so null here shows that Amato's "a.png" was not carried
        // over.
        assertNull(rows.get(1).getThumb());
        // The position is kept as the feed's string "3", not renumbered from the row index.
        assertEquals("3", rows.get(2).getPosizione());
        assertTrue(rows.get(2).isFirst());
    }

    /** Standings: rows, legend and penalty notes survive the clearing of the scratch objects; a penalised team's name points at its note. */
    @Test
    public void standingsKeepRowsLegendAndPenaltyNotes() {
        // Aurora has a penalty of "0" with empty text, Borea a penalty of 2, Cometa a penalty of
        // 1, and Delta no penalty elements.
        final String feed = "<tmw><torneo><gruppi><gruppo><gironi><girone>"
                + "<nome>Girone A</nome><giornate><tot>38</tot><giocate>2</giocate></giornate>"
                + "<classifica><legenda><posizioni>"
                + "<posizione><colore>00AA00</colore><descrizione>Promozione</descrizione></posizione>"
                + "<posizione><colore>CC0000</colore><descrizione>Retrocessione</descrizione></posizione>"
                + "</posizioni></legenda><squadre>"
                + team("Aurora", "1", "6", "0", "")
                + team("Borea", "2", "1", "2", "Ritardo nei pagamenti")
                + team("Cometa", "3", "0", "1", "Multa")
                + team("Delta", "4", "0", null, null)
                + "</squadre></classifica>"
                + "</girone></gironi></gruppo></gruppi></torneo></tmw>";
        ClassificaParser parser = new ClassificaParser(null, "tmw", "100") {
            @Override
            public InputStream getInputStream() {
                return xml(feed);
            }
        };

        Girone girone = parser.parse();

        assertEquals("Girone A", girone.getNome());
        // Total and played matchdays come from giornate/tot and giornate/giocate.
        assertEquals(38, girone.getNumGiornateTotale());
        assertEquals(2, girone.getNumGiornateGiocate());
        Classifica table = girone.getClassifica();
        List<ClassificaSquadra> rows = table.getSquadre();
        assertEquals(4, rows.size());
        // A penalty of zero adds no note mark to the name.
        assertEquals("Aurora", rows.get(0).getNameWithInfo());
        // Penalised names carry the number of their note in feed order: Borea has the first note
        // and Cometa the second.
        assertEquals("Borea (1)", rows.get(1).getNameWithInfo());
        assertEquals("Cometa (2)", rows.get(2).getNameWithInfo());
        assertEquals("Delta", rows.get(3).getNameWithInfo());
        assertEquals(1, rows.get(1).getVittorie());
        ClassificaNote notes = table.getNote();
        assertEquals(2, notes.getPosizioni().size());
        assertEquals("CC0000", notes.getPosizioni().get(1).getColore());
        assertEquals("Retrocessione", notes.getPosizioni().get(1).getDescrizione());
        // Only the non-zero penalties make notes: Aurora's zero and Delta's missing penalty add
        // none.
        assertEquals(2, notes.getPenalizzazioni().size());
        // The points text is plural for 2 ("-2 punti") and singular for 1 ("-1 punto").
        assertEquals("-2 punti", notes.getPenalizzazioni().get(0).getPunti());
        assertEquals("Ritardo nei pagamenti", notes.getPenalizzazioni().get(0).getDescrizione());
        assertEquals("-1 punto", notes.getPenalizzazioni().get(1).getPunti());
        // The note's index "2" matches the "(2)" on Cometa's name.
        assertEquals("2", notes.getPenalizzazioni().get(1).getIndice());
    }

    /** A feed that is not well formed fails the parse instead of giving a partial table. */
    @Test(expected = RuntimeException.class)
    public void brokenFeedFails() {
        // The feed stops inside unclosed elements, and parse() must throw a RuntimeException
        // instead of returning a Girone.
        new ClassificaParser(null, "tmw", "100") {
            @Override
            public InputStream getInputStream() {
                return xml("<tmw><torneo><gruppi>");
            }
        }.parse();
    }
}
