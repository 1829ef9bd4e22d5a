/*
 * Adds one link to an Article per element. start stores the element's url attribute, and end pairs
 * that stored url with the element's text, so each element's start must run before its end.
 */
package app.feed.xml;

import android.sax.TextElementListener;

import com.tcc.android.common.articles.data.Article;

import org.xml.sax.Attributes;

public final class ArticleLinkListener implements TextElementListener {

	public final Article article;
	
	public String url = "";
	
	public ArticleLinkListener(Article article) {
		this.article = article;
	}

	@Override
	public final void end(String body) {
		article.addLink(body, url);
	}

	@Override
	public final void start(Attributes attributes) {
		url = attributes.getValue("url");
	}
	
}
