/*
 * Wraps one article title string; clear() nulls it and copy() makes a new wrapper holding the same
 * string.
 */
package com.tcc.android.common.articles.data;

import com.tcc.android.common.data.TCCData;

public class ArticleTitle extends TCCData {

    public String title;

    public ArticleTitle(){}

    public ArticleTitle(String text){
        this.title = text;
    }

    public void clear(){
        title = null;
    }

    public ArticleTitle copy(){
        ArticleTitle object = new ArticleTitle();
        object.title = title;
        return object;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Only the setter trims, and a null here throws NullPointerException; the constructor
        // stores the text as given.
        this.title = title.trim();
    }

}
