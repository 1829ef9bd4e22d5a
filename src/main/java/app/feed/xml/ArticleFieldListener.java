/*
 * Copies the text of one closed XML element into one field of a shared Article, with the field
 * picked by the integer kind given at construction. A parser registers one instance per child
 * element, all pointing at the same Article, so the Article fills up as the document streams past.
 */
package app.feed.xml;

import android.sax.EndTextElementListener;

import com.tcc.android.common.articles.data.Article;

public final class ArticleFieldListener implements EndTextElementListener {

	public final Article article;
	
	public final int kind;
	
	public ArticleFieldListener(Article article, int kind) {
		this.kind = kind;
		this.article = article;
	}

	@Override
	public final void end(String body) {
		// Only kind 13 transforms the text. Every other listed kind passes the body straight to a
		// setter, and an unlisted kind such as 16 falls to the default and sets the section.
		switch (kind) {
			case 11:
				article.setDate(body);
				break;
			case 13:
				// map the hex colour code to a colour index
				if (body.toUpperCase().equals("990000") || body.toUpperCase().equals("FF0000")) {
					article.setColor(Article.COLOR_RED);
				}
				if (body.toUpperCase().equals("2D8930") || body.toUpperCase().equals("008000")) {
					article.setColor(Article.COLOR_GREEN);
				}
				if (body.toUpperCase().equals("0000FF")) {
					article.setColor(Article.COLOR_BLUE);
				}
				if (body.toUpperCase().equals("FF9900")) {
					article.setColor(Article.COLOR_ORANGE);
				}
				if (body.toUpperCase().equals("ED078B") || body.toUpperCase().equals("FF00FF")) {
					article.setColor(Article.COLOR_FUCHSIA);
				}
				break;
			case 14:
				article.setAuthor(body);
				break;
			case 3:
				article.setFlagHtml(body);
				break;
			case 0:
				article.setFlagMedia(body);
				break;
			case 12:
				article.setArticle(body);
				break;
			case 2:
				article.setFlagNotifiche(body);
				break;
			case 15:
				article.setSource(body);
				break;
			case 9:
				article.setId(body);
				break;
			case 6:
				article.setThumb1(body);
				break;
			case 7:
				article.setThumb2(body);
				break;
			case 8:
				article.setThumb3(body);
				break;
			case 10:
				article.setTitle(body);
				break;
			case 4:
				article.setUrl(body);
				break;
			case 5:
				article.setUrlCanale(body);
				break;
			case 1:
				article.setFlagTipo(body);
				break;
			default:
				article.setSection(body);
				break;
		}	
	}

}
