/*
 * Robolectric tests that run the app's ArticleParser and BaseParser against ApiStandIn, which is
 * started on a temporary folder before each test and stopped after it. They check that each
 * request gets the items of the folder's article data that match its section and start, that every
 * request carries version and MD5 secret headers, and that an unknown host fails quickly.
 */
package com.tcc.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tcc.android.common.articles.ArticleParser;
import com.tcc.android.common.articles.data.Article;

import java.io.File;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.ApiStandIn;

/** A news page read through BaseParser.getInputStream / Util.getTCCInputStream from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaseParserStandInTest {

    /**
     * A fresh folder per test holds the data ApiStandIn serves.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    ApiStandIn api;

    @Before
    public void startStandIn() throws Exception {
        api = new ApiStandIn(data.getRoot()).start();
    }

    @After
    public void stopStandIn() {
        api.stop();
    }

    /**
     * Formats each parsed item as "position title" so the order and numbering are checked
     * together.
     */
    static List<String> titles(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object o : items) out.add(((Article) o).getPosition() + " " + ((Article) o).getTitle());
        return out;
    }

    /** The app's parser gets the items of the test's data that match each request. */
    @Test
    public void newsPageFollowsRequestAndData() throws Exception {
        // Three articles: section 1 holds Uno and the older Tre, and section 2 holds Due.
        Files.write(new File(data.getRoot(), "articles.txt").toPath(), (""
                + "id: 1\nsection: 1\ndate: 2025-05-10 10:00\ntitle: Uno\n\n"
                + "id: 2\nsection: 2\ndate: 2025-05-10 11:00\ntitle: Due\n\n"
                + "id: 3\nsection: 1\ndate: 2025-05-09 10:00\ntitle: Tre\n").getBytes(StandardCharsets.UTF_8));

        // Section 1 from start 0 gives Uno (10 May) at 0, then Tre (9 May) at 1, so items come
        // newest first; section 2 gives only Due; start 1 skips Uno, and Tre keeps position 1.
        assertEquals(List.of("0 Uno", "1 Tre"), titles(new ArticleParser(null, "tmw", "", "1", "", 0).parse()));
        assertEquals(List.of("0 Due"), titles(new ArticleParser(null, "tmw", "", "2", "", 0).parse()));
        assertEquals(List.of("1 Tre"), titles(new ArticleParser(null, "tmw", "", "1", "", 1).parse()));
    }

    /** Each request is signed: the secret is the MD5 of the URL, the host's first label and the request's UUID. */
    @Test
    public void requestCarriesSignedHeaders() throws Exception {
        // One request is made only so its headers can be read.
        new ArticleParser(null, "tmw", "", "1", "", 0).parse();

        ApiStandIn.Request request = api.requests().get(0);
        String uuid = header(request, "X-TCC-UUID");
        URL url = new URL("https://tmw.articles.v1.newsfeed.example/?charset=utf-8&s=1&start=0");
        // The expected secret is the MD5 of protocol, "://", host, path with query, "tmw" and the
        // UUID the request sent.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                (url.getProtocol() + "://" + url.getHost() + url.getFile() + "tmw" + uuid).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        // b & 0xff turns the signed byte into 0 to 255, so each byte prints as exactly two
        // lowercase hex digits.
        for (byte b : md5) hex.append(String.format("%02x", b & 0xff));
        assertEquals("1.0", header(request, "X-TCC-Version"));
        assertEquals(hex.toString(), header(request, "X-TCC-Secret"));
    }

    /** A name outside the hosts file fails at once with UnknownHostException instead of going to the network. */
    @Test
    public void unknownHostFailsAtOnce() {
        long start = System.nanoTime();
        try {
            new BaseParser("https://tmw.articles.v1.unknown-host.example/").getInputStream();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof UnknownHostException);
        }
        // The call must fail within 5 seconds, which rules out a network timeout.
        assertTrue(System.nanoTime() - start < 5_000_000_000L);
    }

    /**
     * Header names are matched ignoring case; the result is null when the header is absent.
     */
    static String header(ApiStandIn.Request request, String name) {
        for (Map.Entry<String, String> e : request.headers().entrySet())
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        return null;
    }
}
