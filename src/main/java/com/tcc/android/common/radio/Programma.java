/*
 * Data holder for one radio programme: title, short and long description, start and end hour,
 * album id, thumbnail, an integer podcast value and two flags. The long description is kept both
 * as raw HTML text and as a CharSequence built with Html.fromHtml. The full constructor and
 * setLongDescription set the two together. String setters trim their input. copy() builds a new
 * instance with the same field values, and clear() resets every field to null, zero or false.
 */
package com.tcc.android.common.radio;

import android.text.Html;

import com.tcc.android.common.Util;
import com.tcc.android.common.data.TCCData;

public class Programma extends TCCData {

    public String title;
    public String description;

    public String longDescription;
    /**
     * Styled form of longDescription, meant for display in text views.
     */
    public CharSequence longDescriptionCS;

    public String hourStart;
    public String hourEnd;

    public String idAlbum;
    public String thumb;

    /**
     * Stays 0 when unset or when setPodcast receives non-integer text.
     */
    public int podcast = 0;

    public boolean online = false;
    public boolean replica = false;

    public Programma() {
    }

    public Programma(String idAlbum, String title, String description,
                     String longDescription, String hourStart, String hourEnd,
                     String thumb, boolean online, boolean replica) {

        this.idAlbum = idAlbum;
        this.title = title;
        this.description = description;

        this.longDescription = longDescription;
        // Unlike the setters, the constructor stores its strings without trimming.
        this.longDescriptionCS = Html.fromHtml(longDescription);

        this.hourStart = hourStart;
        this.hourEnd = hourEnd;

        this.thumb = thumb;

        this.online = online;
        this.replica = replica;
    }

    public void clear() {

        idAlbum = null;
        title = null;
        description = null;

        longDescription = null;
        longDescriptionCS = null;

        hourStart = null;
        hourEnd = null;
        thumb = null;

        podcast = 0;

        online = false;
        replica = false;
    }

    /**
     * Copies field values only, so the strings and the parsed CharSequence are shared with the
     * original rather than parsed again.
     */
    public Programma copy() {

        Programma programma = new Programma();

        programma.idAlbum = idAlbum;
        programma.title = title;
        programma.description = description;

        programma.longDescription = longDescription;
        programma.longDescriptionCS = longDescriptionCS;

        programma.hourStart = hourStart;
        programma.hourEnd = hourEnd;
        programma.thumb = thumb;

        programma.podcast = podcast;

        programma.online = online;
        programma.replica = replica;

        return programma;
    }

    public String getDescription() {

        return description;
    }

    public String getHourEnd() {

        return hourEnd;
    }

    public String getHourStart() {

        return hourStart;
    }

    public String getIdAlbum() {

        return idAlbum;
    }

    public String getLongDescription() {

        return longDescription;
    }

    public CharSequence getLongDescriptionCS() {

        return longDescriptionCS;
    }

    public int getPodcast() {

        return podcast;
    }

    public String getThumb() {

        return thumb;
    }

    public String getTitle() {

        return title;
    }

    public boolean isOnline() {

        return online;
    }

    public boolean isReplica() {

        return replica;
    }

    /**
     * Every trimming setter dereferences its argument, so passing null throws
     * NullPointerException.
     */
    public void setDescription(String description) {

        this.description = description.trim();
    }

    public void setHourEnd(String hourEnd) {

        this.hourEnd = hourEnd.trim();
    }

    public void setHourStart(String hourStart) {

        this.hourStart = hourStart.trim();
    }

    public void setIdAlbum(String idAlbum) {

        this.idAlbum = idAlbum.trim();
    }

    public void setLongDescription(String longDescription) {

        this.longDescription = longDescription.trim();
        // Parsed from the trimmed text, so the raw and styled forms always match.
        this.longDescriptionCS = Html.fromHtml(this.longDescription);
    }

    public void setPodcast(String podcast) {

        // Only text accepted by Util.isInteger is parsed, e.g. "12" becomes 12; anything else
        // stores 0.
        if (Util.isInteger(podcast)) {

            this.podcast = Integer.parseInt(podcast);
        }
        else {

            this.podcast = 0;
        }
    }

    public void setThumb(String thumb) {

        this.thumb = thumb.trim();
    }

    public void setTitle(String title) {

        this.title = title.trim();
    }

    /**
     * Shares the getter's name but sets the flag.
     */
    public void isOnline(boolean online) {

        this.online = online;
    }

    public void isReplica(boolean replica) {

        this.replica = replica;
    }
}
