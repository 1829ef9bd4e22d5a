/*
 * Holds one media item attached to an article: a thumbnail, a link, a caption, an integer kind
 * code and a position. clear() restores the field defaults and copy() duplicates all five fields
 * into a new object. The kind codes are the TYPE_ constants below, numbered 0 to 10.
 */
package com.tcc.android.common.articles.data;

import com.tcc.android.common.data.TCCData;

public class ArticleMedia extends TCCData {

    /**
     * Kind codes stored in type; nothing here checks that a value passed to the constructor or to
     * setType is one of them.
     */
    public  final static int TYPE_PHOTO = 0;
    public  final static int TYPE_VIDEO = 1;
    public  final static int TYPE_YOUTUBE = 2;
    public  final static int TYPE_PERFORM = 3;
    public  final static int TYPE_TWITTER = 4;
    public  final static int TYPE_INSTAGRAM = 5;
    public  final static int TYPE_DAILY = 6;
    public  final static int TYPE_TWITTER_VIDEO = 7;
    public  final static int TYPE_INSTAGRAM_VIDEO = 8;
    public  final static int TYPE_MP3 = 9;
    public final static int TYPE_TMWRADIO = 10;
    /**
     * Defaults to 0 here and in clear(), and type defaults to TYPE_PHOTO in both places, so a
     * cleared item matches one built with the no-argument constructor.
     */
    public int position = 0;
    public String thumb1;
    public String url;
    public String description;

    public int type = TYPE_PHOTO;

    public ArticleMedia(){}

    /**
     * Leaves url and description null; use the five-argument constructor when a link and caption
     * are known.
     */
    public ArticleMedia(String thumb1, int type, int position){
        this.thumb1 = thumb1;
        this.type = type;
        this.position = position;
    }

    public ArticleMedia(String thumb1, String url, int type, String description, int position){

        this.thumb1 = thumb1;
        this.url = url;
        this.type = type;
        this.description = description;
        this.position = position;
    }

    @Override
    public void clear(){
        position  = 0;
        thumb1 = null;
        url = null;
        description = null;
        type = TYPE_PHOTO;
    }

    @Override
    public ArticleMedia copy(){
        ArticleMedia object = new ArticleMedia();
        object.position = position;
        object.thumb1 = thumb1;
        object.url = url;
        object.description = description;
        object.type = type;
        return object;
    }

    public String getDescription() {
        return description;
    }

    public String getThumb1() {
        return thumb1;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb1(String thumb1) {
        this.thumb1 = thumb1;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
