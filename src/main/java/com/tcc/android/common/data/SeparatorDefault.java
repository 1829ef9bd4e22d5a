/*
 * Holds the left and optional right labels of a plain list separator; the constructors store
 * values as given, while the setters trim them and so need non-null input.
 */
package com.tcc.android.common.data;

public class SeparatorDefault extends TCCData {
    public String left;
    public String right;

    public SeparatorDefault(String left) {
        this.left = left;
    }

    public SeparatorDefault(String left, String right) {
        this.left = left;
        this.right = right;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    public void setLeft(String left) {
        this.left = left.trim();
    }

    public void setRight(String right) {
        this.right = right.trim();
    }
}
