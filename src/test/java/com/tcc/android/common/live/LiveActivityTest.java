/*
 * Drives the live match page against an ApiStandIn server that reads plain-text feed files from a
 * temporary folder. startApi writes the tournament, group, team, player and match records, where
 * each record is a block of "key: value" lines ended by a blank line, and then starts the server.
 * Tests open LiveActivity with an "idlive" extra and poll the RecyclerView's rows as lists of
 * shown texts until the expected text appears, because loading is asynchronous. They can rewrite a
 * feed file between refreshes and inspect the requests the server received.
 */
package com.tcc.android.common.live;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.tccdb.data.Giocatore;
import com.tcc.android.common.tccdb.data.GiocatoreCoppia;
import com.tcc.android.common.tccdb.items.GiocatoreCoppiaItem;
import com.tcc.android.tmw.R;
import com.tcc.android.tmw.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The live match page: LiveActivity, LiveFragment, LiveLoadTask and LiveParser over the stand-in's live feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class LiveActivityTest {

    /**
     * Base of every image URL in the records; the line-up photo test waits for one of these images
     * to load.
     */
    static final String IMG = "https://tmw.photos.v1.media-api.example/";

    /**
     * A new folder for each test holds the feed files, and the server is pointed at its root.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    public ApiStandIn api;

    @Before
    public void startApi() throws IOException {
        // Writes the tournament record used as the match's competition name.
        write("tournaments", "id: 10\nname: Coppa Prova\nthumb: " + IMG + "c.png\n");
        write("gironi", "id: 100\ntournament: 10\n");
        write("teams", "id: t1\nname: Aurora\nthumb: " + IMG + "t1.png\n\nid: t2\nname: Borea\nthumb: " + IMG + "t2.png\n\n"
                + "id: t3\nname: Cometa\nthumb: " + IMG + "t3.png\n");
        write("players", "id: p1\nname: Amato\nteam: t1\nnumber: 9\nphoto: " + IMG + "p1.png\n\n"
                + "id: p2\nname: Bruno\nteam: t2\nnumber: 5\nphoto: " + IMG + "p2.png\n");
        // Match 2 carries live id 78 for aNewIntentShowsTheOtherMatch. The page selects a match by
        // its live field, not by its id.
        write("matches", MATCH_77 + "\n"
                + "id: 2\ngirone: 100\ndate: now-30m\nteam1: t3\nteam2: t1\nstate: 1\nlive: 78\nminute: 30\n");
        // Started after all files exist; stopApi stops it after every test.
        api = new ApiStandIn(dir.getRoot()).start();
    }

    /**
     * The first field of each event line shows up as the minute text, for example "10'". lineup1
     * and lineup2 pair p1 with p2 in one line-up row.
     */
    static final String MATCH_77 = "id: 1\ngirone: 100\ndate: now-50m\nteam1: t1\nteam2: t2\nstate: 1\nlive: 77\nminute: 40\n"
            + "formation1: 4-4-2\nformation2: 3-5-2\nlineup1: p1\nlineup2: p2\n"
            + "event: 10 | 1 | p1 | Gol di Amato\nevent: 30 | 4 | p2 | Ammonito Bruno\n";

    @After
    public void stopApi() {
        api.stop();
    }

    void write(String name, String text) throws IOException {
        // Overwrites the whole file, so a later write replaces all records of that feed.
        Files.writeString(new File(dir.getRoot(), name + ".txt").toPath(), text);
    }

    static ActivityController<LiveActivity> open(String id, String title) {
        // setup() runs create, start and resume, so loading has begun when this returns.
        return Robolectric.buildActivity(LiveActivity.class, intent(id, title)).setup();
    }

    static Intent intent(String id, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("idlive", id).putExtra("title", title);
    }

    /** The shown texts of each row of the page's list, once the rows hold the wanted text. */
    static List<List<String>> rowsOnceShowing(LiveActivity a, String text) {
        // The boolean from waitFor is not checked. If the text never appears, the current rows are
        // still returned and the caller's assertion shows what was there.
        Screens.waitFor(() -> rows(a).stream().anyMatch(r -> r.contains(text)));
        return rows(a);
    }

    static List<List<String>> rows(LiveActivity a) {
        List<List<String>> out = new ArrayList<>();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Returns an empty list when the list is not laid out yet, so polling before the first
        // load does not throw.
        if (list == null) return out;
        for (int i = 0; i < list.getChildCount(); i++) out.add(Screens.texts(list.getChildAt(i)));
        return out;
    }

    ApiStandIn.Request lastLiveRequest() {
        // Keeps the last request whose host contains ".live."; get() throws when no live request
        // was made.
        return api.requests().stream().filter(r -> r.host().contains(".live.")).reduce((x, y) -> y).get();
    }

    @Test
    public void showsTheMatchWithCommentaryEventsAndLineUps() {
        LiveActivity a = open("77", "Aurora - Borea").get();
        List<List<String>> rows = rowsOnceShowing(a, "Borea");

        assertEquals("Aurora - Borea", a.getSupportActionBar().getTitle());
        // Row 0 is the match header, with the competition, both teams and the score built from the
        // goal event.
        List<String> match = rows.get(0);
        assertTrue(match.toString(), match.containsAll(List.of("Coppa Prova", "Aurora", "1-0", "Borea")));
        // commentary newest first, then the match's events, then formations and line-ups
        assertEquals(List.of("30'", "Ammonito Bruno"), rows.get(1));
        assertEquals(List.of("10'", "Gol di Amato"), rows.get(2));
        // Row 3 repeats the goal as a key match event; the card event does not appear there.
        assertEquals("Gol di Amato", rows.get(3).get(0));
        assertEquals(List.of("4-4-2", "3-5-2"), rows.get(4));
        assertEquals(List.of("9", "Amato", "Bruno", "5"), rows.get(5));
        assertEquals(6, rows.size());
    }

    @Test
    public void aNewIntentShowsTheOtherMatch() {
        ActivityController<LiveActivity> c = open("77", "Aurora - Borea");
        rowsOnceShowing(c.get(), "Borea");

        // The same activity instance receives the new intent and must reload for live id 78.
        c.newIntent(intent("78", "Cometa - Aurora"));
        List<List<String>> rows = rowsOnceShowing(c.get(), "Cometa");

        assertEquals("Cometa - Aurora", c.get().getSupportActionBar().getTitle());
        assertTrue(rows.toString(), rows.get(0).containsAll(List.of("Cometa", "0-0", "Aurora")));
        assertEquals(1, rows.size());
        // The last live request carries the new id, which shows the page asked for match 78 rather
        // than reusing the data of 77.
        assertEquals("78", lastLiveRequest().param("id"));
    }

    @Test
    public void aFeedErrorShowsTheErrorText() {
        // The server is stopped before opening, so the first load fails with a connection error.
        api.stop();
        LiveActivity a = open("77", "Aurora - Borea").get();
        String error = a.getString(R.string.error_connection);

        assertEquals(List.of(List.of(error)), rowsOnceShowing(a, error));
    }

    @Test
    public void aRefreshAsksOnlyForWhatChangedAndAddsIt() throws IOException {
        LiveActivity a = open("77", "Aurora - Borea").get();
        rowsOnceShowing(a, "Borea");
        LiveFragment page = (LiveFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveFragment).findFirst().get();

        // nothing changed: no row is added
        int asked = api.requests().size();
        page.onRefresh();
        assertTrue(Screens.waitFor(() -> api.requests().size() > asked && !page.isAsyncTaskPendingOrRunning()));
        // With unchanged feeds the row count stays at 6.
        assertEquals(6, rows(a).size());

        // Adds an equalising goal at minute 35. This also drops match 2 from the file, which does
        // not affect the page for 77.
        write("matches", MATCH_77 + "event: 35 | 1 | p2 | Gol di Bruno\n");
        page.onRefresh();
        List<List<String>> rows = rowsOnceShowing(a, "Gol di Bruno");

        ApiStandIn.Request last = lastLiveRequest();
        // The refresh sends the data_live, data_cronaca and data_formazioni values it already
        // holds, so the server can answer with only what changed.
        assertTrue(last.params().toString(), !last.param("data_live").isEmpty() && !last.param("data_cronaca").isEmpty() && !last.param("data_formazioni").isEmpty());
        // one commentary row and one key event more
        assertEquals(8, rows.size());
        assertTrue(rows.get(0).toString(), rows.get(0).contains("1-1"));
        assertEquals(List.of("35'", "Gol di Bruno"), rows.get(1));
        assertEquals(List.of("30'", "Ammonito Bruno"), rows.get(2));
        assertEquals(List.of("10'", "Gol di Amato"), rows.get(3));
        // Line-ups are still the last row after the new rows are added above them.
        assertEquals(List.of("9", "Amato", "Bruno", "5"), rows.get(rows.size() - 1));
    }

    @Test
    public void aLineUpRowReboundToAPlayerWithoutPhotoShowsNone() {
        LiveActivity a = open("77", "Aurora - Borea").get();
        rowsOnceShowing(a, "Amato");
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Position 5 is the line-up row with Amato's and Bruno's photos.
        GiocatoreCoppiaItem.Player2ItemViewHolder row = (GiocatoreCoppiaItem.Player2ItemViewHolder) list.findViewHolderForAdapterPosition(5);
        // Picasso's dispatcher batches its results on a timer: move the clock on while waiting.
        assertTrue(Screens.waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            // Passes once Picasso has set a loaded bitmap, so the later null check proves that
            // rebinding clears it.
            return row.firstPhoto.getDrawable() instanceof BitmapDrawable;
        }));

        Giocatore noPhoto = new Giocatore();
        noPhoto.setNome("Carlo");
        GiocatoreCoppia pair = new GiocatoreCoppia();
        pair.setGiocatore1(noPhoto);
        // Rebinding the same holder to a player without a photo must clear the image loaded for
        // the earlier player.
        GiocatoreCoppiaItem.onBindViewHolder(row, pair);
        assertNull(row.firstPhoto.getDrawable());
    }
}
