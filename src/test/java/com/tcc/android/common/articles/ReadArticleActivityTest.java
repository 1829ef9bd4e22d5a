/*
 * Drives ReadArticleActivity under Robolectric against an ApiStandIn that serves the section and
 * article files data() writes into a temporary folder before each test. Each test builds the
 * Intent the news list would send and waits, through page(), until the pager's ArticleFragment
 * holds its loaded rows. It then either inspects the adapter's TCCData rows or clicks a row
 * through tap() and reads the Intent the shadow recorded. The API is started before every test and
 * stopped after it, so all tests see the same four articles. The 2000dp-high screen from @Config
 * lets many rows be bound before any scrolling.
 */
package com.tcc.android.common.articles;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.articles.data.ArticleAdPlay;
import com.tcc.android.common.articles.data.ArticleImage;
import com.tcc.android.common.articles.data.ArticleInfo;
import com.tcc.android.common.articles.data.ArticleLink;
import com.tcc.android.common.articles.data.ArticleMedia;
import com.tcc.android.common.articles.data.ArticleRelated;
import com.tcc.android.common.articles.data.ArticleText;
import com.tcc.android.common.articles.data.ArticleTitle;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.media.PhotoGalleryActivity;
import com.tcc.android.common.media.data.Photo;
import com.tcc.android.common.video.VideoActivity;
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
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The article reader: an article's rows, and the taps on its photo, video, link and
 * related rows; the text-size preference.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ReadArticleActivityTest {

    /**
     * Fixture lines and assertions both build their URLs from these prefixes, so a changed prefix
     * keeps the two in step.
     */
    static final String IMG = "https://tmw.photos.v1.media-api.example/img/";
    static final String VIDEO = "https://media-video.cdn.example/water1/v1.mp4";

    /**
     * JUnit creates a fresh root folder per test and deletes it afterwards, so fixture files never
     * leak between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Created and started in data() only after both fixture files exist, and stopped in stop().
     */
    public ApiStandIn api;

    /**
     * Records are separated by a blank line and hold "key: value" lines, with repeated keys for
     * several photos or related ids. Article 1 is the rich one: two photos, one video, one plain
     * link and related ids 3, 2, 4 in that order. Article 2 has no related lines, article 3 points
     * back to 1, and article 4 has no thumb and an adplayvideo link.
     */
    @Before
    public void data() throws IOException {
        write("sections", "id: 1\nname: Calcio\n\nid: 2\nname: Mercato\n");
        // The Java "\\n" puts a backslash and an n into the file, and
        // readerShowsTitleTextPhotosLinksAndRelatedInOrder expects them shown as a real line
        // break. Photo fields are first image | text | second image, which the gallery test reads
        // back as thumb1 and thumb2.
        write("articles", "id: 1\nsection: 1\ndate: 2025-05-10 10:00\ntitle: Derby, vince l'Aurora\n"
                + "text: Primo tempo equilibrato.\\n\\nDecide Amato nel finale.\nthumb: " + IMG + "a1.png\n"
                + "url: https://www.news.example/news/1\n"
                + "photo: " + IMG + "f1.png | La curva | " + IMG + "f1s.png\n"
                + "photo: " + IMG + "f2.png | Il gol | " + IMG + "f2s.png\n"
                + "video: mp4 | v1 | " + VIDEO + " | " + IMG + "v1.png\n"
                + "link: https://www.news.example/altro/7 | Il commento\n"
                + "related: 3\nrelated: 2\nrelated: 4\n\n"
                + "id: 2\nsection: 2\ndate: 2025-05-09 10:00\ntitle: Borea, parla il tecnico\ntext: Parla il tecnico.\nthumb: " + IMG + "a2.png\n"
                + "url: https://www.news.example/mercato/2\n\n"
                + "id: 3\nsection: 1\ndate: 2025-05-08 10:00\ntitle: Cometa, tre punti\ntext: Vince la Cometa.\nthumb: " + IMG + "a3.png\n"
                + "url: https://www.news.example/news/3\nrelated: 1\n\n"
                + "id: 4\nsection: 1\ndate: 2025-05-07 10:00\ntitle: Il video della partita\ntext: Guarda il video.\n"
                + "url: https://www.news.example/news/4\nrelated: 1\n"
                + "link: https://www.news.example/adplayvideo?video=v9&dataid=d1&size=640x360&thumb=" + IMG + "v9.png | Gli highlights\n");
        // Must follow both writes, so the first request already finds sections.txt and
        // articles.txt.
        api = new ApiStandIn(folder.getRoot());
        api.start();
    }

    /**
     * Runs even when a test fails, so the API never outlives its test.
     */
    @After
    public void stop() {
        api.stop();
    }

    /**
     * Writes name + ".txt" at the folder root in UTF-8, replacing any earlier file with that name.
     * The charset is fixed so the accented and apostrophe titles survive on any platform default.
     */
    void write(String name, String text) throws IOException {
        Files.write(new File(folder.getRoot(), name + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The reader as the news list starts it, at the given article of the list. */
    static Intent fromList(int position, String... ids) {
        // The explicit component makes the Intent open ReadArticleActivity, started from the
        // application context.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReadArticleActivity.class);
        i.putExtra("position", position);
        i.putExtra("canale", "");
        i.putExtra("adv", "https://www.news.example/news/" + ids[position]);
        // The ids list fixes the pager's pages and "position" picks the current one; the order
        // matches the arguments.
        i.putStringArrayListExtra("ids", new ArrayList<>(List.of(ids)));
        // sec and url run parallel to ids, one entry each and in the same order, with the same
        // section name for every page and the relative path /news/<id>.
        ArrayList<String> sec = new ArrayList<>(), url = new ArrayList<>();
        for (String id : ids) {
            sec.add("Calcio");
            url.add("/news/" + id);
        }
        i.putStringArrayListExtra("sec", sec);
        i.putStringArrayListExtra("url", url);
        return i;
    }

    /**
     * Returns the fragment registered at that pager page once its article is set and the adapter
     * has more than two rows, so callers never see a loading or error list. If Screens.waitFor
     * gives up, the assertTrue fails the test here.
     */
    static ArticleFragment page(ReadArticleActivity reader, int position) {
        ArticleFragment f = (ArticleFragment) reader.pagerAdapter.getAllRegisteredFragment().get(position);
        assertTrue(Screens.waitFor(() -> f.article != null && f.adapter.getItemCount() > 2));
        return f;
    }

    /**
     * setup() takes the reader through create, start and resume before the fragment at the
     * Intent's "position" extra (default 0) is awaited.
     */
    static ArticleFragment open(Intent intent) {
        ReadArticleActivity reader = Robolectric.buildActivity(ReadArticleActivity.class, intent).setup().get();
        return page(reader, intent.getIntExtra("position", 0));
    }

    /**
     * nth counts from 0 and is lowered only on a match. With article 1's rows Title, Image, Text,
     * Info, Media, Media, Media, the call indexOf(f, ArticleMedia.class, 1) skips the Media at 4
     * (nth goes 1 to 0) and returns 5. It throws when fewer than nth + 1 rows match.
     */
    static int indexOf(ArticleFragment f, Class<?> type, int nth) {
        List<TCCData> items = f.adapter.getAllItem();
        for (int i = 0; i < items.size(); i++) if (type.isInstance(items.get(i)) && nth-- == 0) return i;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Scrolls so the row gets a view holder, clicks its itemView and pops the next started
     * activity from the application shadow. That Intent is null if the click started nothing.
     */
    static Intent tap(ArticleFragment f, int position) {
        RecyclerView list = f.recyclerView;
        list.scrollToPosition(position);
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void readerShowsTitleTextPhotosLinksAndRelatedInOrder() {
        ReadArticleActivity reader = Robolectric.buildActivity(ReadArticleActivity.class, fromList(1, "2", "1")).setup().get();
        ArticleFragment f = page(reader, 1);
        List<Class<?>> types = new ArrayList<>();
        for (TCCData d : f.adapter.getAllItem()) types.add(d.getClass());
        assertEquals(List.of(ArticleTitle.class, ArticleImage.class, ArticleText.class, ArticleInfo.class, ArticleMedia.class,
                ArticleMedia.class, ArticleMedia.class, ArticleLink.class, SeparatorSubhead.class, ArticleRelated.class,
                ArticleRelated.class, ArticleRelated.class), types);
        // The pager must open on the Intent's position, not on page 0.
        assertEquals(1, reader.pager.getCurrentItem());
        assertEquals("Calcio", reader.getSupportActionBar().getTitle().toString());

        // Screens.texts lists the shown texts in row order; the first two are the title and the
        // body, with the escaped break now two real newlines.
        List<String> shown = Screens.texts(f.recyclerView);
        assertEquals(List.of("Derby, vince l'Aurora", "Primo tempo equilibrato.\n\nDecide Amato nel finale."), shown.subList(0, 2));
        assertTrue(((ArticleImage) f.adapter.getItem(1)).getThumb1Bitmap() != null);
        // Each photo row carries its photo line's first URL, and the video row at 6 carries the
        // file URL from the video line.
        assertEquals(IMG + "f1.png", ((ArticleMedia) f.adapter.getItem(4)).getThumb1());
        assertEquals(IMG + "f2.png", ((ArticleMedia) f.adapter.getItem(5)).getThumb1());
        assertEquals(VIDEO, ((ArticleMedia) f.adapter.getItem(6)).getUrl());
        assertEquals("Il commento", ((ArticleLink) f.adapter.getItem(7)).getTitle());
        // Related titles come from the related articles themselves, so row 9 is article 3 and row
        // 10 is article 2, as listed.
        assertEquals("Cometa, tre punti", ((ArticleRelated) f.adapter.getItem(9)).getTitle());
        assertEquals("Borea, parla il tecnico", ((ArticleRelated) f.adapter.getItem(10)).getTitle());
        // a related article without an image shows too
        f.recyclerView.scrollToPosition(11);
        // Row 11 may still be unbound right after scrollToPosition, so its text is read only after
        // the wait.
        assertTrue(Screens.waitFor(() -> f.recyclerView.findViewHolderForAdapterPosition(11) != null));
        assertTrue(Screens.texts(f.recyclerView.findViewHolderForAdapterPosition(11).itemView).contains("Il video della partita"));
    }

    @Test
    public void photoTapOpensTheGalleryAtThatPhoto() {
        ArticleFragment f = open(fromList(0, "1"));
        Intent gallery = tap(f, indexOf(f, ArticleMedia.class, 1));
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("position", -1));
        // The cast is unchecked; the list keeps the order of the photo lines, so entry 1 is the f2
        // photo.
        List<Photo> photos = (List<Photo>) gallery.getSerializableExtra("photos");
        assertEquals(2, photos.size());
        assertEquals(IMG + "f2.png", photos.get(1).getThumb1());
        assertEquals(IMG + "f2s.png", photos.get(1).getThumb2());
    }

    @Test
    public void videoTapOpensTheVideoScreenWithItsUrl() {
        ArticleFragment f = open(fromList(0, "1"));
        Intent video = tap(f, indexOf(f, ArticleMedia.class, 2));
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(VIDEO, video.getStringExtra("url_video"));
        assertEquals("https://m.news.example/news/1", video.getStringExtra("url_desc"));
    }

    @Test
    public void linkTapOpensItsUrl() {
        ArticleFragment f = open(fromList(0, "1"));
        // The only plain link of article 1 is at index 7; its tap must send an ACTION_VIEW with
        // the link URL as data.
        Intent view = tap(f, indexOf(f, ArticleLink.class, 0));
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.news.example/altro/7", view.getDataString());
    }

    @Test
    public void relatedTapOpensTheReaderOnTheRelatedArticles() {
        ArticleFragment f = open(fromList(0, "1"));
        Intent read = tap(f, indexOf(f, ArticleRelated.class, 1));
        assertEquals(ReadArticleActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(List.of("3", "2", "4"), read.getStringArrayListExtra("ids"));
        assertEquals(List.of("/news/3", "/mercato/2", "/news/4"), read.getStringArrayListExtra("url"));
        assertEquals(1, read.getIntExtra("position", -1));

        // the reader opened from a related row shows that article without related rows of its own
        ArticleFragment next = open(read);
        // The Intent from the related tap opens on article 2, the tapped article, with its title
        // as row 0.
        assertEquals("Borea, parla il tecnico", ((ArticleTitle) next.adapter.getItem(0)).getTitle());
        for (TCCData d : next.adapter.getAllItem()) assertFalse(d instanceof ArticleRelated);
    }

    @Test
    public void textSizeChangeRedrawsTheTextOnceAtTheNewSize() {
        ReadArticleActivity reader = Robolectric.buildActivity(ReadArticleActivity.class, fromList(0, "1")).setup().get();
        ArticleFragment f = page(reader, 0);
        int text = indexOf(f, ArticleText.class, 0);
        // A one-element array, because the anonymous observer may only capture effectively final
        // locals.
        int[] inserted = {0};
        f.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0]++;
            }
        });
        int items = f.adapter.getItemCount();
        // Read while the old size is still applied, for the comparison at the end.
        float before = ((TextView) f.recyclerView.findViewHolderForAdapterPosition(text).itemView.findViewById(R.id.a_text1)).getTextSize();

        // commit() writes synchronously; idling the main looper then runs whatever the change
        // listener queued.
        PreferenceManager.getDefaultSharedPreferences(reader).edit().putString("tccPreferenceGeneralTextSize", "2").commit();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, inserted[0]);
        assertEquals(items, f.adapter.getItemCount());
        TextView shown = f.recyclerView.findViewHolderForAdapterPosition(text).itemView.findViewById(R.id.a_text1);
        // The value "2" is expected to give 22sp. getTextSize returns pixels, so the expected
        // value is 22 × scaledDensity, within 0.01.
        assertEquals(22 * reader.getResources().getDisplayMetrics().scaledDensity, shown.getTextSize(), 0.01);
        assertTrue(shown.getTextSize() > before);
    }

    @Test
    public void articleMissingFromTheFeedShowsTheConnectionError() {
        ReadArticleActivity reader = Robolectric.buildActivity(ReadArticleActivity.class, fromList(0, "404")).setup().get();
        ArticleFragment f = (ArticleFragment) reader.pagerAdapter.getAllRegisteredFragment().get(0);
        String error = reader.getString(R.string.error_connection);
        assertTrue(Screens.waitFor(() -> Screens.texts(f.recyclerView).equals(List.of(error))));
        assertEquals(null, f.article);
    }

    @Test
    public void adPlayLinkBecomesAnEmbeddedPlayerRow() {
        ArticleFragment f = open(fromList(0, "4"));
        ArticleAdPlay player = (ArticleAdPlay) f.adapter.getItem(indexOf(f, ArticleAdPlay.class, 0));
        assertEquals(0, f.adapter.getAllItem().stream().filter(d -> d instanceof ArticleLink).count());
        // getWidth is in pixels; multiplying by 160 before dividing by densityDpi converts back to
        // dp without truncating first, so at 160 dpi 640 px gives 640 × 160 / 160 = 640.
        assertEquals(640, player.getWidth() * 160 / f.getResources().getDisplayMetrics().densityDpi);
        assertTrue(player.html.contains("data-video=\"v9\""));
        // a tapped link opens outside the embed
        assertTrue(shadowOf(player.getContentView()).getWebViewClient().shouldOverrideUrlLoading(player.getContentView(), "https://www.news.example/video/v9"));
        // The started Intent is read from the fragment's activity shadow, not the application's.
        Intent link = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.news.example/video/v9", link.getDataString());
    }

    /** A percent sign in the embed's title (the link's text) is shown as is, and the player is built. */
    @Test
    public void adPlayTitleWithAPercentSignKeepsItsPlayer() {
        ReadArticleActivity reader = Robolectric.buildActivity(ReadArticleActivity.class, fromList(0, "1")).setup().get();
        // Built outside any article, so only generateContentView and the page it loads are
        // exercised.
        ArticleAdPlay player = new ArticleAdPlay("https://www.news.example/adplayvideo?video=v9&dataid=d1&size=640x360", "Gol al 90% del match", "news.example", 0);
        player.generateContentView(reader);
        // data is the HTML the player handed to loadDataWithBaseURL.
        String page = shadowOf(player.getContentView()).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<title>Gol al 90% del match</title>"));
        // A literal "%spx" left in the page would mean a format placeholder stayed unfilled once
        // the title contained a percent sign.
        assertFalse(page.contains("%spx"));
    }
}
