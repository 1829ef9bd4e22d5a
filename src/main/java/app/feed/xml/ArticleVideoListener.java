/*
 * When a video element starts, appends a Video to the shared Article if the element's source
 * attribute equals one of two recognised values. The element's id, url and thumb attributes go
 * straight into the Video. Any other source value adds nothing.
 */
package app.feed.xml;

import android.sax.StartElementListener;

import com.tcc.android.common.articles.data.Article;
import com.tcc.android.common.media.data.Video;

import org.xml.sax.Attributes;

public final class ArticleVideoListener implements StartElementListener {

	public final Article article;

	public ArticleVideoListener(Article article) {
		this.article = article;
	}

	@Override
	public final void start(Attributes attributes) {
		if(attributes.getValue("source").equals("youtube")) {
			article.addVideo(new Video(Video.TYPE_YOUTUBE, attributes.getValue("id"), attributes.getValue("url"), attributes.getValue("thumb")));
		}

		if(attributes.getValue("source").equals("mp4")) {
			article.addVideo(new Video(Video.TYPE_MP4, attributes.getValue("id"), attributes.getValue("url"), attributes.getValue("thumb")));
		}
	}

}
