package com.tcc.android.common.calendar;

/**
 * One calendar row of this app's account, as listed by CalendarSyncAdapter: the provider id, the
 * name ("c<uid>[-g<girone id>]"), the display name and the VISIBLE column read as text.
 */
public class TCCCalendar {

    public String id = "";
    public String name = "";
    public String displayName = "";
    public String visible = "";

    public TCCCalendar(String id, String name, String displayName, String visible) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.visible = visible;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
