/*
 * Describes an embedded social media source of an article by a type string, id, link and
 * thumbnail. clear() nulls all four fields and copy() duplicates them into a new object.
 */
package com.tcc.android.common.articles.data;

import com.tcc.android.common.data.TCCData;

public class ArticleSource extends TCCData {

    /**
     * Values expected in type; setType stores whatever it gets, without trimming or checking it
     * against them.
     */
    public final static String TYPE_TWITTER = "twitter";
    public final static String TYPE_TWITTER_VIDEO = "twitter-video";
    public final static String TYPE_INSTAGRAM = "instagram";
    public final static String TYPE_INSTAGRAM_VIDEO = "instagram-video";

    public String id;
    public String type;
    public String url;
    public String thumb;

    public ArticleSource(){}

    /**
     * Takes type first even though id is declared first, so argument order matters when calling
     * it.
     */
    public ArticleSource(String type, String id, String url, String thumb){
        this.id = id;
        this.type = type;
        this.url = url;
        this.thumb = thumb;
    }

    @Override
    public void clear(){
        id = null;
        url = null;
        thumb = null;
        type = null;
    }

    @Override
    public ArticleSource copy(){
        ArticleSource object = new ArticleSource();
        object.id = id;
        object.url = url;
        object.thumb = thumb;
        object.type = type;
        return object;
    }

    public String getId() {
        return id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        // Trims, so null throws NullPointerException; setThumb and setUrl behave the same.
        this.id = id.trim();
    }

    public void setThumb(String thumb) {
        this.thumb = thumb.trim();
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url.trim();
    }

}
