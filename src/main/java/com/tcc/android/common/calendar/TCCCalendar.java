/*
 * Value holder for a provider calendar row that keeps only the id and name passed to its
 * constructor.
 */
package com.tcc.android.common.calendar;

/**
 * One calendar row of this app's account, as listed by CalendarSyncAdapter: the provider id and the
 * name ("c<uid>[-g<girone id>]").
 */
public class TCCCalendar {

    /**
     * These empty defaults are always overwritten by the constructor, even with null.
     */
    public String id = "";
    public String name = "";

    public TCCCalendar(String id, String name, String displayName, String visible) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
