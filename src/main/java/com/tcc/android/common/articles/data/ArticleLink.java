/*
 * Holds a link's title, URL and optional thumbnail; Article.addLink builds these through the
 * two-argument constructor, and Article.getArticleCR inspects each URL to turn media links into
 * audio and video entries, then removes those links from the list.
 */
package com.tcc.android.common.articles.data;

import com.tcc.android.common.data.TCCData;

public class ArticleLink extends TCCData {
	public String title;
    public String url;
    public String thumb;

    /**
     * Costruttore di default.
     */
    public ArticleLink() {}

    /**
     * Costruttore con parametri.
     *
     * @param title: Il titolo del link.
     * @param url:   L'url del link.
     */
    public ArticleLink(String title, String url) {
        // The constructor stores values as given, whereas the setters trim them and throw
        // NullPointerException on null.
        this.title = title;
        this.url = url;
    }

    /**
     * Pulisce il link.
     */
    public void clear() {
        this.title = null;
        this.url = null;
        this.thumb = null;
    }

    public ArticleLink copy() {
        ArticleLink articleLink = new ArticleLink();
        articleLink.title = this.title;
        articleLink.url = this.url;
        articleLink.thumb = this.thumb;
        return articleLink;
    }

    public String getThumb() { return this.thumb; }
    public String getTitle() { return this.title; }
    public String getUrl() { return this.url; }
    public void setThumb(String thumb) { this.thumb = thumb.trim(); }
    public void setTitle(String title) { this.title = title.trim(); }
    public void setUrl(String url) { this.url = url.trim(); }
    
}
