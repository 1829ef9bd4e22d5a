/*
 * Turns an XML article feed into a list of articles using Android's callback-based SAX element
 * tree. parse() registers one listener for each expected element under tcc/articles/article. Text
 * listeners write each finished child element into a few scratch objects that are shared for the
 * whole parse. The end-of-element listeners for article, photo, audio, source and related entries
 * receive those objects along with the parser. The feed is read from the stream BaseParser
 * supplies for the URL, which is either given directly or assembled from a subdomain, filters,
 * search text and a start offset.
 */
package com.tcc.android.common.articles;

import android.net.Uri;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.feed.xml.ArticleFieldListener;
import app.feed.xml.ArticleLinkListener;
import app.feed.xml.ArticleRelatedListener;
import app.feed.xml.ArticleSourceListener;
import app.feed.xml.ArticleVideoListener;
import app.feed.xml.AudioFieldListener;
import app.feed.xml.ElementEndListener;
import app.feed.xml.PhotoFieldListener;

import com.tcc.android.common.BaseParser;
import com.tcc.android.common.articles.data.Article;
import com.tcc.android.common.articles.data.ArticleRelated;
import com.tcc.android.common.articles.data.ArticleSource;
import com.tcc.android.common.media.data.Audio;
import com.tcc.android.common.media.data.Photo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public final class ArticleParser extends BaseParser {
	/**
	 * Async task that owns this parse; it stays null when the parser was built from a plain URL,
	 * so anything reading it must allow for null.
	 */
	public final ListArticlesFragment.ArticoliAsyncTask task;

	/**
	 * Fetches the given URL unchanged, with a start offset of zero and no owning task.
	 */
	public ArticleParser(final String url) {
		super(url, 0);
		this.task = null;
	}

	/**
	 * Builds the listener tree, runs the parser over the whole stream and returns the items list,
	 * which only the article end listener gets a reference to. Any I/O or XML failure surfaces as
	 * an unchecked RuntimeException instead of a checked one.
	 */
	public final List parse() {
		// DATA
		final Article current = new Article();
		// Each scratch object is shared between the text listeners that fill it and the end
		// listener of its enclosing element, so it holds the values of one element at a time while
		// the parse runs.
		final Photo photo = new Photo();
		final Audio audio = new Audio();
		final ArticleSource source = new ArticleSource();
		final ArticleRelated related = new ArticleRelated();
		// Raw, untyped list that is handed back to the caller of parse().
		final List items = new ArrayList();
		
		// XML
		// The number passed to each field listener selects which field of the target object is set
		final RootElement root = new RootElement("tcc");
		final Element articles = root.getChild("articles");
		final Element article = articles.getChild("article");
		// In SAX order every child element of an article ends before the article itself, so when
		// this listener fires, all of that article's fields, media and related entries have
		// already been written into the shared objects.
		article.setEndElementListener(new ArticleElementListener(this, current, items, photo, audio, source));
		// Field listeners act when a child's closing tag is reached and receive its full text; a
		// child missing from an article triggers no call, so the target keeps whatever value it
		// already held.
		article.getChild("id").setEndTextElementListener(new ArticleFieldListener(current, 9));
		article.getChild("title").setEndTextElementListener(new ArticleFieldListener(current, 10));
		article.getChild("date").setEndTextElementListener(new ArticleFieldListener(current, 11));
		article.getChild("text").setEndTextElementListener(new ArticleFieldListener(current, 12));
		article.getChild("color").setEndTextElementListener(new ArticleFieldListener(current, 13));
		article.getChild("author").setEndTextElementListener(new ArticleFieldListener(current, 14));
		article.getChild("source").setEndTextElementListener(new ArticleFieldListener(current, 15));
		article.getChild("section").setEndTextElementListener(new ArticleFieldListener(current, 16));
		article.getChild("flag_media").setEndTextElementListener(new ArticleFieldListener(current, 0));
		article.getChild("flag_tipo").setEndTextElementListener(new ArticleFieldListener(current, 1));
		article.getChild("flag_notifiche").setEndTextElementListener(new ArticleFieldListener(current, 2));
		article.getChild("flag_html").setEndTextElementListener(new ArticleFieldListener(current, 3));
		article.getChild("url").setEndTextElementListener(new ArticleFieldListener(current, 4));
		article.getChild("url_canale").setEndTextElementListener(new ArticleFieldListener(current, 5));
		article.getChild("thumb1").setEndTextElementListener(new ArticleFieldListener(current, 6));
		article.getChild("thumb2").setEndTextElementListener(new ArticleFieldListener(current, 7));
		article.getChild("thumb3").setEndTextElementListener(new ArticleFieldListener(current, 8));
		// Registered as a full text element listener, so the link listener is notified both when
		// each link element opens and when it closes, which lets it see attributes as well as
		// text.
		article.getChild("links").getChild("link").setTextElementListener(new ArticleLinkListener(current));

		// Each source element ends after its id, type, thumb and url children, so this listener
		// sees the values those children just wrote into the source object.
		article.getChild("sources").getChild("source").setEndElementListener(new ElementEndListener(0, this, current, source));
		article.getChild("sources").getChild("source").getChild("id").setEndTextElementListener(new ArticleSourceListener(source, 0));
		article.getChild("sources").getChild("source").getChild("type").setEndTextElementListener(new ArticleSourceListener(source, 1));
		article.getChild("sources").getChild("source").getChild("thumb").setEndTextElementListener(new ArticleSourceListener(source, 2));
		article.getChild("sources").getChild("source").getChild("url").setEndTextElementListener(new ArticleSourceListener(source, 3));

		// Video only gets a start listener, so it receives the element's attributes when the tag
		// opens and never its text content.
		article.getChild("media").getChild("video").setStartElementListener(new ArticleVideoListener(current));

		article.getChild("media").getChild("photo").setEndElementListener(new ElementEndListener(1, this, current, photo));
		article.getChild("media").getChild("photo").getChild("thumb1").setEndTextElementListener(new PhotoFieldListener(photo, 0));
		article.getChild("media").getChild("photo").getChild("thumb2").setEndTextElementListener(new PhotoFieldListener(photo, 1));
		article.getChild("media").getChild("photo").getChild("description").setEndTextElementListener(new PhotoFieldListener(photo, 2));

		article.getChild("media").getChild("audio").setEndElementListener(new ElementEndListener(2, this, current, audio));
		article.getChild("media").getChild("audio").getChild("url").setEndTextElementListener(new AudioFieldListener(audio, 0));
		article.getChild("media").getChild("audio").getChild("source").setEndTextElementListener(new AudioFieldListener(audio, 1));
		article.getChild("media").getChild("audio").getChild("thumb").setEndTextElementListener(new AudioFieldListener(audio, 2));
		article.getChild("media").getChild("audio").getChild("description").setEndTextElementListener(new AudioFieldListener(audio, 3));

		// Related entries use the end-listener constructor without a leading number, passing the
		// related scratch object before the article.
		article.getChild("related").getChild("article").setEndElementListener(new ElementEndListener(this, related, current));
		article.getChild("related").getChild("article").getChild("id").setEndTextElementListener(new ArticleRelatedListener(related, 0));
		article.getChild("related").getChild("article").getChild("date").setEndTextElementListener(new ArticleRelatedListener(related, 1));
		article.getChild("related").getChild("article").getChild("title").setEndTextElementListener(new ArticleRelatedListener(related, 2));
		article.getChild("related").getChild("article").getChild("section").setEndTextElementListener(new ArticleRelatedListener(related, 3));
		article.getChild("related").getChild("article").getChild("flag_media").setEndTextElementListener(new ArticleRelatedListener(related, 4));
		article.getChild("related").getChild("article").getChild("flag_tipo").setEndTextElementListener(new ArticleRelatedListener(related, 5));
		article.getChild("related").getChild("article").getChild("flag_notifiche").setEndTextElementListener(new ArticleRelatedListener(related, 6));
		article.getChild("related").getChild("article").getChild("thumb2").setEndTextElementListener(new ArticleRelatedListener(related, 7));
		article.getChild("related").getChild("article").getChild("url").setEndTextElementListener(new ArticleRelatedListener(related, 8));

		// PARSE
		try {
			// The content handler sends every SAX event to the listeners above, and those
			// listeners change the shared objects inside this call, so the whole parse runs on the
			// calling thread before items is returned.
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (IOException ex) {
			// Both checked failures are rethrown unchecked with the URL and the original message;
			// only the message is carried over, not the exception itself.
			throw new RuntimeException("Network error: " + getUrl() + "(" + ex.getMessage() + ")");
		} catch (SAXException ex) {
			throw new RuntimeException("Parse error: " + getUrl() + "(" + ex.getMessage() + ")");
		}
		return items;
	}

	
	/**
	 * category, section and query must be non-null because each is trimmed; an empty or
	 * whitespace-only value leaves its parameter out of the URL.
	 */
	public ArticleParser(final ListArticlesFragment.ArticoliAsyncTask task, final String subdomain, final String category, final String section, final String query, final int start) {
		// Only the search text is percent-encoded, while category and section are appended
		// untrimmed and unencoded. Example: category "", section "7", query "a b", start 20 gives
		// the query string ?charset=utf-8&s=7&q=a%20b&start=20.
		super(
			String.format("https://%s.articles.v1.newsfeed.example/?charset=utf-8%s%s%s&start=%s",
				subdomain,
				category.trim().length() > 0 ? "&c=".concat(category) : "",
				section.trim().length() > 0 ? "&s=".concat(section) : "",
				query.trim().length() > 0 ? "&q=".concat(Uri.encode(query)) : "",
				Integer.valueOf(start)
			),
			start
		);
		this.task = task;
	}
	
}
