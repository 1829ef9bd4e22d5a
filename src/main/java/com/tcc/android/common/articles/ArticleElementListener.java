/*
 * Runs when the parser reaches the end of one article element. It moves the article into the
 * shared result list and resets the reusable holders for the next element. The Article, Photo,
 * Audio and ArticleSource objects are shared with the parser, which fills them before end() runs,
 * so clearing them here is what keeps one element's data out of the next.
 */
package com.tcc.android.common.articles;

import android.os.AsyncTask;
import android.sax.EndElementListener;

import com.tcc.android.common.articles.data.Article;
import com.tcc.android.common.articles.data.ArticleSource;
import com.tcc.android.common.media.data.Audio;
import com.tcc.android.common.media.data.Photo;

import java.util.ArrayList;
import java.util.List;

public final class ArticleElementListener implements EndElementListener {

    public final ArticleParser parser;
    public final Article article;
    public final Photo photo;
    public final List articles;
    public final Audio audio;
    public final ArticleSource source;

    public ArticleElementListener(ArticleParser parser, Article article, List articles, Photo photo, Audio audio, ArticleSource source) {
        this.parser = parser;
        this.article = article;
        this.articles = articles;
        this.photo = photo;
        this.audio = audio;
        this.source = source;
    }

    @Override
    public final void end() {
        AsyncTask task = parser.task;

        // Throwing here aborts the parse in the middle of the stream as soon as the parser's task
        // has been cancelled.
        if (task != null && task.isCancelled()) {
            throw new RuntimeException("Task Canceled");
        }

        // The position counts from the parser's start offset, so with a start of 20 and 3 articles
        // already collected this article gets position 23.
        int position = parser.getStart() + articles.size();

        article.setPosition(position);
        // A copy is stored because the same article object is cleared on the next line and
        // refilled for the next element.
        articles.add(article.copy());
        article.clear();
        photo.clear();
        audio.clear();
        source.clear();
    }
}
