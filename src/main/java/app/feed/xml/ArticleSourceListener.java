/*
 * Fills one field of a shared ArticleSource from a closed element's text, picked by kind: 0 sets
 * the id, 1 the type, 2 the thumbnail, and any other value the URL.
 */
package app.feed.xml;

import android.sax.EndTextElementListener;

import com.tcc.android.common.articles.data.ArticleSource;

public final class ArticleSourceListener implements EndTextElementListener {

	public final int kind;
	
	public final ArticleSource source;
	
	public ArticleSourceListener(ArticleSource source, int kind) {
		this.kind = kind;
		this.source = source;
	}

	@Override
	public final void end(String body) {
		switch (kind) {
			case 0:
				source.setId(body);
				break;
			case 1:
				source.setType(body);
				break;
			case 2:
				source.setThumb(body);
				break;
			default:
				source.setUrl(body);
				break;
			}
	}

}
