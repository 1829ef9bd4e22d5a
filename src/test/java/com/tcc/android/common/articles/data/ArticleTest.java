/*
 * Exercises Article's text rules without an activity: getArticleCR sorts the links into audio,
 * video and plain links, splits the text into paragraphs and sets a banner index. For HTML text,
 * replaceQuoteSpans then swaps quote spans for TCCCustomQuoteSpan stripes. Robolectric provides
 * the android.text classes and the application context those calls use.
 */
package com.tcc.android.common.articles.data;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.QuoteSpan;

import com.tcc.android.common.TCCCustomQuoteSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The reader's text rules: links that become media, paragraphs and banner slot, quote stripes. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Test
    public void audioAndVideoLinksBecomeMediaAndLeaveTheLinks() {
        Article a = new Article();
        a.setArticle("Testo.");
        a.addLink("Il podcast", "https://tmw.radio.v1.feeds.example/real/p1.mp3?tmwradio=1");
        a.addLink("Il video", "https://media-video.cdn.example/water1/v1.mp4");
        a.addLink("Il commento", "https://www.news.example/altro/7");
        // Called only so the link sorting runs; the assertions below depend on it.
        a.getArticleCR();

        assertEquals(1, a.getLinks().size());
        assertEquals("Il commento", a.getLinks().get(0).getTitle());
        assertEquals(2, a.getAudio().get(0).getType());
        assertEquals("Il podcast", a.getAudio().get(0).getDescription());
        assertEquals("https://tmw.radio.v1.feeds.example/thumb1/p1.jpeg?tmwradio=1", a.getAudio().get(0).getThumb());
        assertEquals("https://media-video.cdn.example/water1/v1.mp4", a.getVideo().get(0).getUrl());
        assertEquals("https://media-video.cdn.example/thumb1/v1.jpeg", a.getVideo().get(0).getThumb());
    }

    @Test
    public void longTextSplitsIntoParagraphsWithTheBannerAfterTheFirstHalfKilo() {
        Article a = new Article();
        a.setArticle("a".repeat(300) + "\n\n" + "b".repeat(300) + "\n\n" + "c".repeat(700));
        List<CharSequence> paragraphs = a.getArticleCR();
        assertEquals(3, paragraphs.size());
        assertEquals("b".repeat(300), paragraphs.get(1).toString());
        assertEquals(2, a.getBannerPosition());

        Article shortText = new Article();
        shortText.setArticle("Uno.\n\nDue.");
        // The short text is expected to stay as one paragraph even with its blank line, and -1
        // means no banner slot.
        assertEquals(1, shortText.getArticleCR().size());
        assertEquals(-1, shortText.getBannerPosition());
    }

    @Test
    public void quotesGetAStripeInTheColourOfTheirSource() {
        Article a = new Article();
        a.setFlagHtml("1");
        a.setArticle("<p>Prima.</p><blockquote>Il tweet <a href=\"https://twitter.com/x/status/1\">link</a></blockquote>");
        a.getArticleCR();
        a.replaceQuoteSpans(RuntimeEnvironment.getApplication());

        // Read again after the replacement; the returned paragraph must hold no QuoteSpan and
        // exactly one custom stripe.
        Spanned text = (Spanned) a.getArticleCR().get(0);
        assertEquals(0, text.getSpans(0, text.length(), QuoteSpan.class).length);
        TCCCustomQuoteSpan[] stripes = text.getSpans(0, text.length(), TCCCustomQuoteSpan.class);
        assertEquals(1, stripes.length);
        assertEquals(Color.argb(255, 64, 153, 255), stripes[0].stripeColor);
    }
}
