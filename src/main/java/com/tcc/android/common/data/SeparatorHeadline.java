/*
 * Separator row with one text field that keeps TCCData's no-op clear and copy.
 */
package com.tcc.android.common.data;

public class SeparatorHeadline extends TCCData {
    public String left;

    public SeparatorHeadline(String left) {
        this.left = left;
    }

    public String getLeft() {
        return left;
    }
}
