/*
 * Loads one day's schedule for one radio from an XML feed into a list of Programma objects, using
 * Android's SAX element listeners on the path tmw/palinsesto/programma. parse opens the stream
 * through BaseParser and fills one reused Programma from the text of each child element. At the
 * end of each programma element it decides whether that programme is on air at the minute parsing
 * began, stores what copy() returns and resets the holder for the next element.
 */
package parser;

import android.content.Context;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.tcc.android.common.BaseParser;
import com.tcc.android.common.radio.Programma;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Schedule of one day (idg 1 = Monday ... 7 = Sunday) of a radio: tmw/palinsesto/programma.
 * On today's page a programme is online while the clock is between its start and end hours.
 */
public class ProgrammaParser extends BaseParser {
    /**
     * Only when this is true can a programme be marked online; on any other day's page every
     * programme stays offline.
     */
    public final boolean isToday;

    public ProgrammaParser(Context context, String urlCode, String radioType, String idg, boolean isToday) {
        super(String.format("https://%s.radio.v1.feeds.example/?type=palinsesto&radio=%s&idg=%s", urlCode, radioType, idg));
        this.isToday = isToday;
    }

    /**
     * An end hour not after the start hour (such as "00:00") runs to midnight.
     */
    public static boolean isOnAir(String now, String start, String end) {
        if (start == null || end == null) {
            return false;
        }
        // Plain string comparison works because all three values are zero-padded "HH:mm". The
        // start is inclusive and the end exclusive: with start "10:00" and end "11:00", "10:00" is
        // on air and "11:00" is not. With start "22:00" and end "00:00", "23:30" passes the first
        // test and end <= start accepts it.
        return now.compareTo(start) >= 0 && (end.compareTo(start) <= 0 || now.compareTo(end) < 0);
    }

    public List<Programma> parse() throws RuntimeException {
        // One mutable holder is refilled for every programma element; the listeners below write
        // into it as each child's text ends.
        final Programma programma = new Programma();
        final List<Programma> list = new ArrayList<>();
        // Taken once, so every programme in the list is judged against the same minute, in the
        // device's default time zone.
        final String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());

        RootElement root = new RootElement("tmw");
        Element item = root.getChild("palinsesto").getChild("programma");
        // Runs after all children of a programma element have ended, so the start and end hours
        // are already set when isOnAir reads them.
        item.setEndElementListener(() -> {
            programma.isOnline(isToday && isOnAir(now, programma.getHourStart(), programma.getHourEnd()));
            // The list receives what copy() returns before clear() resets the holder, so the next
            // element's setters do not write over an entry already in the list.
            list.add(programma.copy());
            programma.clear();
        });
        item.getChild("ida").setEndTextElementListener(programma::setIdAlbum);
        item.getChild("titolo").setEndTextElementListener(programma::setTitle);
        item.getChild("descrizione").setEndTextElementListener(programma::setDescription);
        item.getChild("descrizione_lunga").setEndTextElementListener(programma::setLongDescription);
        item.getChild("ora_inizio").setEndTextElementListener(programma::setHourStart);
        item.getChild("ora_fine").setEndTextElementListener(programma::setHourEnd);
        item.getChild("thumb").setEndTextElementListener(programma::setThumb);
        item.getChild("podcast").setEndTextElementListener(programma::setPodcast);
        // Only the text "1", with surrounding whitespace ignored, marks a repeat; an empty or any
        // other value gives false.
        item.getChild("replica").setEndTextElementListener(body -> programma.isReplica("1".equals(body.trim())));

        try {
            Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (Exception e) {
            // Any failure while fetching or parsing becomes one RuntimeException that names the
            // feed URL; RadioInfoTask catches exactly this type.
            throw new RuntimeException("Parse error: " + this.getUrl());
        }
        return list;
    }
}
