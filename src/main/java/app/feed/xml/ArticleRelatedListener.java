/*
 * Writes the text of a closed element into one field of a shared ArticleRelated, chosen by kind.
 * ElementEndListener kind 3 later copies the filled item into its Article and clears it for reuse.
 */
package app.feed.xml;

import android.sax.EndTextElementListener;

import com.tcc.android.common.articles.data.ArticleRelated;

public final class ArticleRelatedListener implements EndTextElementListener {
	
	public final int kind;
	
	public final ArticleRelated related;
	
	public ArticleRelatedListener(ArticleRelated related, int kind) {
		this.kind = kind;
		this.related = related;
	}
	
	@Override
	public final void end(String body) {
		// Kinds 0 to 7 pick named setters; any other value, for example 8, sets the URL.
		switch (kind) {
			case 1:
				related.setDate(body);
				break;
			case 0:
				related.setId(body);
				break;
			case 3:
				related.setSection(body);
				break;
			case 2:
				related.setTitle(body);
				break;
			case 5:
				related.setFlagTipo(body);
				break;
			case 6:
				related.setFlagNotifiche(body);
				break;
			case 4:
				related.setFlagMedia(body);
				break;
			case 7:
				related.setThumb2(body);
				break;
			default:
				related.setUrl(body);
				break;
			}
	}

}
