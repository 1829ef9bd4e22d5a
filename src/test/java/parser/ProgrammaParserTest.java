/*
 * Checks ProgrammaParser in two ways: its static on-air time window, and a full parse of one
 * weekday's schedule served by ApiStandIn from a fresh temporary folder.
 */
package parser;

import com.tcc.android.common.radio.Programma;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import stub.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The day schedule's rules: what is on air, and the fields read per programme. */
@RunWith(RobolectricTestRunner.class)
public class ProgrammaParserTest {

    /**
     * A random folder name keeps separate runs from sharing record files.
     */
    private final File data = new File(System.getProperty("java.io.tmpdir"), "palinsesto-" + UUID.randomUUID());
    @Rule public ApiStandIn api = new ApiStandIn(data);

    @Before
    public void makeData() {
        // Needed because Files.writeString does not create missing parent folders.
        data.mkdirs();
    }

    @After
    public void deleteData() {
        // The files go first because File.delete does not remove a folder that still has entries;
        // a flat loop is enough because the tests write no subfolders.
        for (File f : data.listFiles()) f.delete();
        data.delete();
    }

    @Test
    public void onAirFromStartUpToEndAndAnEndAtMidnightRunsToMidnight() {
        // With a window of 10:00 to 12:00, the start 10:00 is on air, but 12:00 and 09:59 are not,
        // so the start is inclusive and the end exclusive.
        assertTrue(ProgrammaParser.isOnAir("10:00", "10:00", "12:00"));
        assertFalse(ProgrammaParser.isOnAir("12:00", "10:00", "12:00"));
        assertFalse(ProgrammaParser.isOnAir("09:59", "10:00", "12:00"));
        // With an 18:00 start, an end of 00:00 counts as midnight, so 23:59 is still on air.
        assertTrue(ProgrammaParser.isOnAir("23:59", "18:00", "00:00"));
        assertFalse(ProgrammaParser.isOnAir("10:00", null, "12:00"));
    }

    @Test
    public void aDayReadsEachProgrammeAndOnlyTodaysPageHasOneOnAir() throws IOException {
        // The first programme runs all day on day 3 and the second only on day 4, so asking for
        // day 3 returns one programme.
        Files.writeString(new File(data, "radio.txt").toPath(),
                "title: Tutto il giorno\ndescription: Sempre\nlong_description: Dalla mattina\ndays: 3\nstart: 00:00\nend: 00:00\n"
                        + "ida: P9\nthumb: https://tmw.photos.v1.media-api.example/img/t.png\nreplica: 1\n\n"
                        + "title: Altro giorno\ndays: 4\nstart: 00:00\nend: 00:00\n");
        // Both audio records carry ida P9, which gives the programme a podcast count of 2.
        Files.writeString(new File(data, "audio.txt").toPath(),
                "id: 1\nida: P9\narchive: radio\ndescription: a\nurl: https://tmw.radio.v1.feeds.example/1.mp3\ndate: today 10:00\n\n"
                        + "id: 2\nida: P9\narchive: radio\ndescription: b\nurl: https://tmw.radio.v1.feeds.example/2.mp3\ndate: today 11:00\n");

        // With the last argument true, the all-day programme (00:00 to 00:00) is reported online.
        List<Programma> today = new ProgrammaParser(RuntimeEnvironment.getApplication(), "tmw", "radio", "3", true).parse();
        assertEquals(1, today.size());
        Programma p = today.get(0);
        assertEquals("Tutto il giorno", p.getTitle());
        assertEquals("Sempre", p.getDescription());
        assertEquals("Dalla mattina", p.getLongDescription());
        assertEquals("00:00", p.getHourStart());
        assertEquals("P9", p.getIdAlbum());
        assertEquals(2, p.getPodcast());
        assertTrue(p.isReplica());
        assertTrue(p.isOnline());

        // The same data with the last argument false reports it offline, even though its times
        // cover the whole day.
        assertFalse(new ProgrammaParser(RuntimeEnvironment.getApplication(), "tmw", "radio", "3", false).parse().get(0).isOnline());
    }
}
