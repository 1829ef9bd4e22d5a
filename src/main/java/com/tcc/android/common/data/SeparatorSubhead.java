/*
 * Models a subheading row that carries either a date or a left label with an optional description;
 * each constructor fills only its own fields and leaves the rest null.
 */
package com.tcc.android.common.data;

import java.util.Date;

public class SeparatorSubhead extends TCCData {
    public String left;
    public String description;
    public Date date;

    public SeparatorSubhead(Date date) {
        this.date = date;
    }

    public SeparatorSubhead(String left) {
        this.left = left;
    }

    public SeparatorSubhead(String left, String description) {
        this.left = left;
        this.description = description;
    }

    public Date getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getLeft() {
        return left;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * The value is trimmed, so the argument must not be null; the same holds for setLeft.
     */
    public void setDescription(String description) {
        this.description = description.trim();
    }

    public void setLeft(String left) {
        this.left = left.trim();
    }
}
