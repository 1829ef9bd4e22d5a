/*
 * Separator row with one text field that keeps TCCData's no-op clear and copy.
 */
package com.tcc.android.common.data;

public class SeparatorMini extends TCCData {
    public String center;

    public SeparatorMini(String center) {
        this.center = center;
    }

    public String getCenter() {
        return center;
    }
}
