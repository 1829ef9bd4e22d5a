/*
 * Carries the text for a loading row; setText trims it, while the constructor stores it unchanged.
 */
package com.tcc.android.common.data;

public class Loading extends TCCData {
    public String text;

    public Loading() {}

    public Loading(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text.trim();
    }
}
