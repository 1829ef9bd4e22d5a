/*
 * Tests the launcher screen against an ApiStandIn fed from text files in a temporary folder: the
 * pager of a sections page and a news page, paging through the news, tapping a section, searching,
 * and the taps that start other screens. The fixtures are written before each test, but the
 * ApiStandIn only starts when a test calls start() or api.start(), so a test can rewrite a file
 * first. Helpers pick the news fragment out of the pager, read its article titles, tap a list row
 * and filter the recorded article-feed requests. Tests wait on Screens.waitFor because loading
 * runs asynchronously.
 */
package com.tcc.android.common.articles;

import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.tcc.android.common.articles.data.Article;
import com.tcc.android.common.articles.data.Sezione;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.live.LiveActivity;
import com.tcc.android.common.live.data.Live;
import com.tcc.android.common.tccdb.TorneiActivity;
import com.tcc.android.tmw.HomeActivity;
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

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stub.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher: the home pager with the sections page and the news page, paging, a
 * section tap, the search screen, and the taps that leave the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ListArticlesActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public ApiStandIn api;

    /** 21 news of section 1 ("Notizia 01" newest) and, oldest, one of section 2; one live match. */
    @Before
    public void data() throws IOException {
        // The ApiStandIn answers from the .txt files written into this folder, one per kind of
        // data.
        api = new ApiStandIn(folder.getRoot());
        StringBuilder a = new StringBuilder();
        for (int i = 1; i <= 21; i++)
            a.append(String.format("id: %d\nsection: 1\ndate: 2025-04-%02d 10:00\ntitle: Notizia %02d\nurl: https://www.news.example/news/%d\n\n", i, 30 - i, i, i));
        a.append("id: 99\nsection: 2\ndate: 2025-03-01 10:00\ntitle: Mercato, colpo in attacco\nurl: https://www.news.example/mercato/99\n");
        write("articles", a.toString());
        write("sections", "group: Notizie\nid: 1\nname: Calcio\nthumb: https://tmw.photos.v1.media-api.example/img/s1.png\n\n"
                + "group: Notizie\nid: 2\nname: Mercato\nthumb: https://tmw.photos.v1.media-api.example/img/s2.png\n");
        // Match 1 started thirty minutes ago in state 1 with live id 9001, which is what gives the
        // news list its live row.
        write("matches", "id: 1\ngirone: 100\ndate: now-30m\nteam1: t1\nteam2: t2\nstate: 1\nlive: 9001\n");
        write("teams", "id: t1\nname: Aurora\nthumb: https://tmw.photos.v1.media-api.example/img/t1.png\n\n"
                + "id: t2\nname: Borea\nthumb: https://tmw.photos.v1.media-api.example/img/t2.png\n");
        write("gironi", "id: 100\ntournament: 10\n");
        write("tournaments", "id: 10\nname: Campionato\n");
    }

    @After
    public void stop() {
        api.stop();
    }

    void write(String name, String text) throws IOException {
        Files.write(new File(folder.getRoot(), name + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    HomeActivity start() throws IOException {
        api.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Returns only once the first page of articles is in the news list, so every test starts
        // from a loaded home screen.
        assertTrue(Screens.waitFor(() -> titles(news(home)).size() > 0));
        return home;
    }

    static ListArticlesFragment news(ListArticlesActivity a) {
        // On the home screen the news page is page 1, after the sections page; with a non-empty
        // search the screen has only the results page, at index 0.
        return (ListArticlesFragment) a.pagerAdapter.getRegisteredFragment(a.search.isEmpty() ? 1 : 0);
    }

    static List<String> titles(ListArticlesFragment f) {
        List<String> out = new ArrayList<>();
        // Null-safe because the fragment or its adapter may not exist yet while waitFor polls;
        // non-article rows such as the live row are skipped.
        if (f != null && f.adapter != null)
            for (TCCData d : f.adapter.getAllItem()) if (d instanceof Article) out.add(((Article) d).getTitle());
        return out;
    }

    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The RecyclerView has a view holder only for rows that are laid out, so the tap waits for
        // the scrolled-to row to be bound.
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    List<ApiStandIn.Request> articleRequests() {
        // Article-feed requests are those to an articles host with no action parameter; other
        // article calls are left out.
        return api.requests().stream().filter(r -> r.host().contains(".articles.") && r.param("action").isEmpty()).collect(Collectors.toList());
    }

    @Test
    public void launcherShowsSectionsPageAndNewsPage() throws IOException {
        HomeActivity home = start();
        ListSectionsFragment sections = (ListSectionsFragment) home.pagerAdapter.getRegisteredFragment(0);
        assertTrue(Screens.waitFor(() -> sections.sections != null));
        List<String> names = new ArrayList<>();
        for (TCCData d : sections.adapter.getAllItem())
            if (d instanceof Sezione) names.add(((Sezione) d).getNome());
        // "Ultime notizie" comes first, ahead of the two sections from the sections file, in file
        // order.
        assertEquals(List.of("Ultime notizie", "Calcio", "Mercato"), names);

        ListArticlesFragment news = news(home);
        List<TCCData> rows = news.adapter.getAllItem();
        assertTrue(rows.get(0) instanceof Live);
        // A page holds 20 articles: "Notizia 01" to "Notizia 20", with the live match above them
        // as row 0.
        assertEquals(20, titles(news).size());
        assertEquals("Notizia 01", titles(news).get(0));
        assertEquals("Notizia 20", titles(news).get(19));
        assertTrue(Screens.texts(home.getWindow().getDecorView()).containsAll(List.of("SEZIONI", "NOTIZIE", "Aurora", "Borea", "Notizia 01")));
    }

    @Test
    public void scrollLoadsNextPageUntilTheListEnds() throws IOException {
        HomeActivity home = start();
        ListArticlesFragment news = news(home);
        news.recyclerView.scrollToPosition(news.adapter.getItemCount() - 1);
        // The second page, asked with start 20, adds "Notizia 21" and the Mercato article, for 22
        // in all.
        assertTrue(Screens.waitFor(() -> titles(news).size() == 22));
        assertEquals("Mercato, colpo in attacco", titles(news).get(21));
        assertEquals(22, news.articleIds.size());
        // the page after the last one is empty: the list ends and a further scroll asks for nothing
        news.recyclerView.scrollToPosition(0);
        news.recyclerView.scrollToPosition(news.adapter.getItemCount() - 1);
        // The third request, start 40, returns nothing and marks the list as ended.
        assertTrue(Screens.waitFor(news::isEnded));
        int asked = articleRequests().size();
        news.recyclerView.scrollToPosition(0);
        news.recyclerView.scrollToPosition(news.adapter.getItemCount() - 1);
        Screens.waitFor(() -> !news.isAsyncTaskPendingOrRunning());
        // Exactly three feed requests, at offsets 0, 20 and 40; the extra scroll after the end
        // asked for none.
        assertEquals(List.of("0", "20", "40"), articleRequests().stream().map(r -> r.param("start")).collect(Collectors.toList()));
        assertEquals(asked, articleRequests().size());
    }

    @Test
    public void sectionTapReloadsTheNewsPageForThatSection() throws IOException {
        HomeActivity home = start();
        ListSectionsFragment sections = (ListSectionsFragment) home.pagerAdapter.getRegisteredFragment(0);
        assertTrue(Screens.waitFor(() -> sections.sections != null));
        // Adapter position 3 is the Mercato row; the s parameter of the next request confirms
        // section 2 was chosen.
        tap(sections.recyclerView, 3);
        ListArticlesFragment news = news(home);
        assertTrue(Screens.waitFor(() -> titles(news).equals(List.of("Mercato, colpo in attacco"))));
        // A section's list has no live row, unlike the latest-news list.
        assertFalse(news.adapter.getAllItem().get(0) instanceof Live);
        assertEquals("2", articleRequests().get(articleRequests().size() - 1).param("s"));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Mercato", home.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void searchMenuOpensTheSearchScreenWithItsResults() throws IOException {
        HomeActivity home = start();
        ListArticlesFragment news = news(home);
        assertTrue(Screens.waitFor(() -> news.searchView != null));
        // Submitting the query (true) starts the search screen instead of filtering this list.
        news.searchView.setQuery("attacco", true);
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchArticleActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("attacco", search.getStringExtra("search"));

        SearchArticleActivity results = Robolectric.buildActivity(SearchArticleActivity.class, search).setup().get();
        // The search screen has just the results page, so news() reads index 0 there.
        assertEquals(1, results.pagerAdapter.getCount());
        assertTrue(Screens.waitFor(() -> titles(news(results)).equals(List.of("Mercato, colpo in attacco"))));
        ApiStandIn.Request asked = articleRequests().get(articleRequests().size() - 1);
        // The recorded q value is the decoded query text, compared as a one-element list.
        assertEquals(List.of("attacco"), asked.params().get("q"));
    }

    /** A search with spaces, an ampersand and accented letters reaches the feed as typed. */
    @Test
    public void searchTextReachesTheFeedAsTyped() throws IOException {
        // The first article contains both words; the second only "Città", so only the first should
        // come back.
        write("articles", "id: 1\nsection: 1\ndate: 2025-04-02 10:00\ntitle: Città & Borea, è festa\nurl: https://www.news.example/news/1\n\n"
                + "id: 2\nsection: 1\ndate: 2025-04-01 10:00\ntitle: Città in festa\nurl: https://www.news.example/news/2\n");
        api.start();
        // The search screen is started straight from an Intent with the search extra, without
        // going through the home screen.
        Intent search = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchArticleActivity.class).putExtra("search", "città & borea");
        SearchArticleActivity results = Robolectric.buildActivity(SearchArticleActivity.class, search).setup().get();
        assertTrue(Screens.waitFor(() -> titles(news(results)).equals(List.of("Città & Borea, è festa"))));
        assertEquals(List.of("città & borea"), articleRequests().get(articleRequests().size() - 1).params().get("q"));
    }

    @Test
    public void articleTapOpensTheReaderAtThatArticle() throws IOException {
        HomeActivity home = start();
        ListArticlesFragment news = news(home);
        // row 0 is the live match, row 1 the "latest news" separator
        tap(news.recyclerView, 3);
        Intent read = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadArticleActivity.class.getName(), read.getComponent().getClassName());
        // Row 3 is "Notizia 02", the second article, so the reader opens at position 1 of the 20
        // ids of the loaded page.
        assertEquals(1, read.getIntExtra("position", -1));
        assertEquals("2", read.getStringArrayListExtra("ids").get(1));
        assertEquals(20, read.getStringArrayListExtra("ids").size());
        // The url list holds the article path without the host.
        assertEquals("/news/2", read.getStringArrayListExtra("url").get(1));
        assertEquals("Calcio", read.getStringArrayListExtra("sec").get(1));
    }

    @Test
    public void liveRowOpensTheLiveScreen() throws IOException {
        HomeActivity home = start();
        tap(news(home).recyclerView, 0);
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        // The idlive extra is the match's live field from the fixture.
        assertEquals("9001", live.getStringExtra("idlive"));
    }

    /** The menu's live switch reloads the list with the new setting: the live strip shows exactly when it is on. */
    @Test
    public void liveSwitchReloadsWithTheNewSetting() throws IOException {
        HomeActivity home = start();
        ListArticlesFragment news = news(home);
        // The setting starts on, so each menu tap flips it: off, on, off, on, checked after each
        // reload.
        for (boolean on : new boolean[] {false, true, false, true}) {
            home.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, shadowOf(home).getOptionsMenu().findItem(R.id.menu_home_live));
            // Waiting for titles as well keeps the check from reading the list while it is still
            // empty during the reload.
            assertTrue(Screens.waitFor(() -> titles(news).size() > 0 && (news.adapter.getAllItem().get(0) instanceof Live) == on));
        }
    }

    @Test
    public void drawerEntryStartsItsScreenOnceTheDrawerCloses() throws IOException {
        HomeActivity home = start();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        NavigationView navigation = home.findViewById(R.id.navigation);
        // Opened without animation and idled, so the drawer is fully open before the menu entry is
        // chosen.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        navigation.getMenu().performIdentifierAction(R.id.menu_fixtures, 0);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // the drawer slides closed frame by frame; nothing starts before it has closed
        assertNull(shadowOf(home).peekNextStartedActivity());
        // Each pass advances the main looper by one 16 ms frame and lets computeScroll move the
        // drawer, up to 100 frames, until it is no longer visible.
        for (int i = 0; i < 100 && drawer.isDrawerVisible(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // Runs whatever the drawer-closed callback posted, which is where the next screen is
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TorneiActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutTheServerTheNewsPageShowsTheConnectionError() {
        // The ApiStandIn is never started here, so every request fails and the list shows the
        // connection error text.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListArticlesFragment news = news(home);
        String error = home.getString(R.string.error_connection);
        assertTrue(Screens.waitFor(() -> Screens.texts(news.recyclerView).contains(error)));
    }
}
