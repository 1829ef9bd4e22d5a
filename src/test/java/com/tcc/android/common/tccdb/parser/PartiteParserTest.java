/*
 * Runs PartiteParser on feeds built in the test: each parser is subclassed so that getInputStream
 * returns fixed XML, and parse() then works through that text. The resulting TCCData list is
 * flattened into "# day", "T tournament" and "home-away" strings, and the tests compare those
 * against the headings the parser inserts. One test passes the previous page's last match to the
 * constructor, and the other builds the single-match form with an id.
 */
package com.tcc.android.common.tccdb.parser;

import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.data.Torneo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/**
 * The match list's grouping across pages: a page that goes on with the day and tournament of the
 * previous page's last match adds no second heading; a single match (article boxes) has none.
 */
@RunWith(RobolectricTestRunner.class)
public class PartiteParserTest {

    /**
     * One match at noon UTC with a 1-0 score and a fixed thumbnail; only the date, the teams and
     * the tournament vary.
     */
    static String match(String date, String home, String away, String torneo) {
        return "<partita><data>" + date + "T12:00:00+0000</data><squadra1>" + home + "</squadra1><squadra2>" + away
                + "</squadra2><reti1>1</reti1><reti2>0</reti2><torneo>" + torneo + "</torneo><thumbt>t.png</thumbt><stato>2</stato></partita>";
    }

    /**
     * Three matches: two on 10 May (Coppa Beta, then Lega Alfa) and one on 11 May (Lega Alfa).
     */
    static final String PAGE = "<tmw><partite>" + match("2025-05-10", "Aurora", "Borea", "Coppa Beta")
            + match("2025-05-10", "Cometa", "Delta", "Lega Alfa") + match("2025-05-11", "Eco", "Aurora", "Lega Alfa") + "</partite></tmw>";

    static List<String> rows(List<TCCData> items) {
        List<String> out = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (TCCData d : items) {
            // The date is formatted with no null check, so every subhead in these tests must carry
            // a date.
            if (d instanceof SeparatorSubhead) out.add("# " + day.format(((SeparatorSubhead) d).getDate()));
            if (d instanceof Torneo) out.add("T " + ((Torneo) d).getNome());
            if (d instanceof Partita) out.add(((Partita) d).getSquadra1().getNome() + "-" + ((Partita) d).getSquadra2().getNome());
        }
        return out;
    }

    static InputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    /** The next page starts from a copy of the last shown match (10 May, Coppa Beta). */
    @Test
    public void nextPageGoesOnWithTheLastDayAndTournament() {
        // Only the date and the tournament are set on the last match; the expected rows show that
        // these two are what the next page continues.
        Partita last = new Partita();
        last.setData("2025-05-10T12:00:00+0000");
        last.setTorneo("Coppa Beta");
        PartiteParser parser = new PartiteParser(null, "tmw", "", "", "", "", "2", 20, last, false) {
            @Override
            public InputStream getInputStream() {
                return xml(PAGE);
            }
        };
        // Aurora-Borea keeps the last day and tournament, so it has no heading. Cometa-Delta keeps
        // the day but changes tournament, so only "T Lega Alfa" comes before it. Eco-Aurora starts
        // a new day, so it gets both a day heading and a tournament heading, although its
        // tournament has not changed.
        assertEquals(Arrays.asList("Aurora-Borea", "T Lega Alfa", "Cometa-Delta", "# 2025-05-11", "T Lega Alfa", "Eco-Aurora"), rows(parser.parse()));
    }

    /** One match by id, as the article boxes ask for it: no day or tournament headings. */
    @Test
    public void singleMatchHasNoHeadings() {
        // "1001" is the id of the one match asked for.
        PartiteParser parser = new PartiteParser(null, "tmw", "1001", false) {
            @Override
            public InputStream getInputStream() {
                return xml("<tmw><partite>" + match("2025-05-10", "Aurora", "Borea", "Coppa Beta") + "</partite></tmw>");
            }
        };
        assertEquals(Arrays.asList("Aurora-Borea"), rows(parser.parse()));
    }
}
