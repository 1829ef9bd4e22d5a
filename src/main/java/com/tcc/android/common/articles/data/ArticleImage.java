/*
 * Pairs one image bitmap with an optional description; the constructors fill one or both fields,
 * clear nulls them, and copy makes a new object pointing at the same Bitmap rather than
 * duplicating its pixels.
 */
package com.tcc.android.common.articles.data;

import android.graphics.Bitmap;

import com.tcc.android.common.data.TCCData;

public class ArticleImage extends TCCData {
    public String description;
    public Bitmap thumb1Bitmap;

    /**
     * Costruttore di default.
     */
    public ArticleImage() {
    }

    /**
     * Costruttore con parametri.
     *
     * @param thumb1Bitmap: La il bitmap da impostare.
     */
    public ArticleImage(Bitmap thumb1Bitmap) {
        this.thumb1Bitmap = thumb1Bitmap;
    }

    public ArticleImage(Bitmap thumb1Bitmap, String description) {
        this.thumb1Bitmap = thumb1Bitmap;
        this.description = description;
    }

    /**
     * Pulisce l'Immagine.
     */
    public void clear() {
        // Dropping the reference lets the bitmap be collected once nothing else holds it.
        this.thumb1Bitmap = null;
        this.description = null;
    }

    /**
     * Only references are copied, so recycling the bitmap through either object affects both.
     */
    public ArticleImage copy() {
        ArticleImage articleImage = new ArticleImage();
        articleImage.thumb1Bitmap = this.thumb1Bitmap;
        articleImage.description = this.description;
        return articleImage;
    }

    public String getDescription() { return this.description; }
    public Bitmap getThumb1Bitmap() {
        return this.thumb1Bitmap;
    }
    public void setDescription(String description) { this.description = description; }
    public void setThumb1Bitmap(Bitmap thumb1Bitmap) {
        this.thumb1Bitmap = thumb1Bitmap;
    }
    
}
