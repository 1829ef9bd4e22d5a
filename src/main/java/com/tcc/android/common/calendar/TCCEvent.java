/*
 * Holds one calendar event built from a Partita: its id, title, note, and start and end as
 * Calendar values. CalendarSyncAdapter reads these through the getters when writing or comparing
 * event rows.
 */
package com.tcc.android.common.calendar;

import java.util.Calendar;
import java.util.Date;

public class TCCEvent {

    public String id = "";
    public String title = "";
    public String note = "";
    public Calendar startDate = null;
    public Calendar endDate = null;

    public TCCEvent(Date sdate, String id, String title, String note) {

        startDate = Calendar.getInstance();
        startDate.setTime(sdate);

        endDate = Calendar.getInstance();
        endDate.setTime(sdate);
        // The constructor ends the event 105 minutes after the start, so 20:45 gives 22:30. It
        // does not trim its strings.
        endDate.add(Calendar.MINUTE, 105);

        this.id = id;
        this.title = title;
        this.note = note;
    }

    public void setDate(Date sdate) {

        startDate = Calendar.getInstance();
        startDate.setTime(sdate);

        endDate = Calendar.getInstance();
        endDate.setTime(sdate);
        // setDate uses 90 minutes instead. Unlike the constructor, the setters trim their input.
        endDate.add(Calendar.MINUTE, 90);
    }

    public void setId(String id) {
        this.id = id.trim();
    }

    public void setNote(String note) {
        this.note = note.trim();
    }

    public void setTitle(String title) {
        this.title = title.trim();
    }

    public String geTitle() {
        return title;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public Calendar getStartDate() {
        return startDate;
    }
}
