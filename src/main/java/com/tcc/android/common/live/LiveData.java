/*
 * Serializable holder for a live match's state: the match itself, the times of the last checks of
 * several kinds, and a modified flag. getItems builds a display list from the first multilive
 * entry of the match followed by its cronaca entries. The string setters parse times with the
 * shared dateFormat pattern.
 */
package com.tcc.android.common.live;

import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.live.data.Live;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LiveData implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Static and shared by all instances; parses date, space and 24-hour time with no zone, in the
     * device's default locale.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Written through the isModified(boolean) overload rather than a setter.
     */
    public boolean modified = false;

    public Date lastCheck = null;
    public Date lastCheckPartita = null;
    public Date lastCheckCronaca = null;
    public Date lastCheckFormazioni = null;
    public Date lastCheckCorrezione = null;
    public Live live = null;

    /**
     * Resets every check time and the match; the modified flag is left as it was.
     */
    public void clear() {
        lastCheck = null;
        lastCheckPartita = null;
        lastCheckCronaca = null;
        lastCheckFormazioni = null;
        lastCheckCorrezione = null;
        live = null;
    }

    public int count() {
        return 0;
    }

    public int getFilterPosition() {
        return 0;
    }

    /**
     * Needs live set and a non-empty multilive list on its Partita, otherwise this throws; the
     * first multilive element heads the list, followed by all cronaca items in their order.
     */
    public List<TCCData> getItems() {

        List<TCCData> items = new ArrayList<>();

        items.add(live.getPartita().getMultilive().get(0));
        items.addAll(live.getCronaca());

        return items;
    }

    public Date getLastCheck() {
        return lastCheck;
    }

    public Date getLastCheckCorrezione() {
        return lastCheckCorrezione;
    }

    public Date getLastCheckCronaca() {
        return lastCheckCronaca;
    }

    public Date getLastCheckFormazioni() {
        return lastCheckFormazioni;
    }

    public Date getLastCheckPartita() {
        return lastCheckPartita;
    }

    public Live getLive() {
        return live;
    }

    public int getStart() {
        return 0;
    }

    public boolean isModified() {
        return modified;
    }

    public void isModified(boolean modified) {
        this.modified = modified;
    }

    public void setLastCheck(Date lastCheck) {
        this.lastCheck = lastCheck;
    }

    public void setLastCheckCorrezione(Date lastCheckCorrezione) {
        this.lastCheckCorrezione = lastCheckCorrezione;
    }

    /**
     * A string not matching yyyy-MM-dd HH:mm:ss turns the ParseException into a RuntimeException
     * and leaves the field unchanged; the other FromString setters behave the same.
     */
    public void setLastCheckCorrezioneFromString(String lastCheckCorrezione) {
        try {
            this.lastCheckCorrezione = LiveData.dateFormat.parse(lastCheckCorrezione);
        } catch (ParseException pe) {
            throw new RuntimeException(pe);
        }
    }

    public void setLastCheckCronaca(Date lastCheckCronaca) {
        this.lastCheckCronaca = lastCheckCronaca;
    }

    public void setLastCheckCronacaFromString(String lastCheckCronaca) {
        try {
            this.lastCheckCronaca = LiveData.dateFormat.parse(lastCheckCronaca);
        } catch (ParseException pe) {
            throw new RuntimeException(pe);
        }
    }

    public void setLastCheckFormazioni(Date lastCheckFormazioni) {
        this.lastCheckFormazioni = lastCheckFormazioni;
    }

    public void setLastCheckFormazioniFromString(String lastCheckFormazioni) {
        try {
            this.lastCheckFormazioni = LiveData.dateFormat.parse(lastCheckFormazioni);
        } catch (ParseException pe) {
            throw new RuntimeException(pe);
        }
    }

    public void setLastCheckPartita(Date lastCheckPartita) {
        this.lastCheckPartita = lastCheckPartita;
    }

    public void setLastCheckPartitaFromString(String lastCheckPartita) {
        try {
            this.lastCheckPartita = LiveData.dateFormat.parse(lastCheckPartita);
        } catch (ParseException pe) {
            throw new RuntimeException(pe);
        }
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public void setStart(int start) {
    }
}
