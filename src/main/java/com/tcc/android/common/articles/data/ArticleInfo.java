package com.tcc.android.common.articles.data;

import com.tcc.android.common.data.TCCData;

public class ArticleInfo extends TCCData {
    public String info;

    /**
     * Costruttore di default.
     */
    public ArticleInfo() {
    }

    /**
     * Costruttore con parametri.
     *
     * @param info: le info da impostare.
     */
    public ArticleInfo(String info) {
        this.info = info;
    }

    /**
     * Pulisce le info.
     */
    public void clear() {
        this.info = null;
    }

    public ArticleInfo copy() {
        ArticleInfo articleInfo = new ArticleInfo();
        articleInfo.info = this.info;
        return articleInfo;
    }

    public String getInfo() {
        return this.info;
    }
    /**
     * Unlike the constructor, this trims and throws on null.
     */
    public void setInfo(String info) {
        this.info = info.trim();
    }
    
}
