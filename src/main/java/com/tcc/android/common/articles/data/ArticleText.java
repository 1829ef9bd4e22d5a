/*
 * Wraps one piece of article text as a CharSequence. clear() drops it, and copy() makes a new
 * wrapper around the same text object.
 */
package com.tcc.android.common.articles.data;

import com.tcc.android.common.data.TCCData;

public class ArticleText extends TCCData {

    public CharSequence text;

    public ArticleText(){}

    public ArticleText(CharSequence content){
        this.text = content;
    }

    public void clear(){
        text = null;
    }

    public ArticleText copy(){
        ArticleText object = new ArticleText();
        object.text = text;
        return object;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

}
