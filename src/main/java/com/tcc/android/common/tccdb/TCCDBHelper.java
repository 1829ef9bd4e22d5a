/*
 * Date and lineup helpers for match screens. formatRelativeDate shows a date as the today or
 * yesterday string, or as a full localized date. DayFormat wraps it and returns an empty string on
 * any exception. getFormazioneItems pairs home and away players by position into rows ordered by
 * position. It tags each player with the numeric codes 1, 2, 4, 8 or 16 from optional live info,
 * and inserts a "PANCHINA" separator before the first position above 11.
 */
package com.tcc.android.common.tccdb;

import android.content.Context;

import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.live.data.LiveInfo;
import com.tcc.android.common.tccdb.data.Giocatore;
import com.tcc.android.common.tccdb.data.GiocatoreCoppia;
import com.tcc.android.tmw.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class TCCDBHelper {
    /**
     * Compares year and day of year in the device's default time zone. Because yesterday comes
     * from add(DATE, -1), the year boundary works: on 1 January, a date of 31 December of the
     * previous year gives the yesterday string.
     */
    public static String formatRelativeDate(final Date dateUTC, final Context context) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateUTC);

        final Calendar today = Calendar.getInstance();
        final Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == today
                .get(Calendar.DAY_OF_YEAR)) {
            return context.getString(R.string.i18n_tccdb_today);
        } else if (calendar.get(Calendar.YEAR) == yesterday
                .get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == yesterday
                .get(Calendar.DAY_OF_YEAR)) {
            return context.getString(R.string.i18n_tccdb_yesterday);
        } else {
            // The pattern gives the short weekday, two-digit day, full month name and four-digit
            // year in the default locale.
            final SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "E dd MMMM yyyy", Locale.getDefault());
            return dateFormat.format(dateUTC);
        }
    }

    public static List<TCCData> getFormazioneItems(
            final List<Giocatore> squadraCasa,
            final List<Giocatore> squadraOspite) {
        // Without live info no player gets any code, but existing codes are still cleared.
        return getFormazioneItems(squadraCasa, squadraOspite, null);
    }

    public static List<TCCData> getFormazioneItems(List<Giocatore> squadraCasa, List<Giocatore> squadraOspite, LiveInfo info) {

        // A null info leaves all five lists null, which skips every tagging block below.
        List<String> marcatori = info != null ? info.getMarcatori() : null;
        List<String> autogol = info != null ? info.getAutogol() : null;
        List<String> ammoniti = info != null ? info.getAmmoniti() : null;
        List<String> espulsi = info != null ? info.getEspulsi() : null;
        List<String> cambi = info != null ? info.getCambi() : null;

        final List<TCCData> result = new ArrayList<TCCData>();

        // coppie di giocatori (casa, ospite) ordinate per posizione
        final Map<Integer, TCCData> giocatori = new TreeMap<Integer, TCCData>();

        for (final Giocatore giocatore1 : squadraCasa) {
            GiocatoreCoppia coppia = new GiocatoreCoppia();
            // The Giocatore objects passed in are changed in place. Clearing their types first
            // stops codes from an earlier call from building up.
            giocatore1.setTypes(null);
            if (cambi != null && cambi.contains(giocatore1.getIdGiocatore())) {
                // The inner loop adds a code once per matching entry, so an id listed twice in
                // marcatori gets code 1 added twice.
                for (String id : cambi) {
                    if (giocatore1.getIdGiocatore().equals(id)) {
                        giocatore1.addType(16);
                    }
                }
            }
            if (ammoniti != null && ammoniti.contains(giocatore1.getIdGiocatore())) {
                for (String id : ammoniti) {
                    if (giocatore1.getIdGiocatore().equals(id)) {
                        giocatore1.addType(4);
                    }
                }
            }
            if (espulsi != null && espulsi.contains(giocatore1.getIdGiocatore())) {
                for (String id : espulsi) {
                    if (giocatore1.getIdGiocatore().equals(id)) {
                        giocatore1.addType(8);
                    }
                }
            }
            if (marcatori != null && marcatori.contains(giocatore1.getIdGiocatore())) {
                for (String id : marcatori) {
                    if (giocatore1.getIdGiocatore().equals(id)) {
                        giocatore1.addType(1);
                    }
                }
            }
            if (autogol != null && autogol.contains(giocatore1.getIdGiocatore())) {
                for (String id : autogol) {
                    if (giocatore1.getIdGiocatore().equals(id)) {
                        giocatore1.addType(2);
                    }
                }
            }
            coppia.setGiocatore1(giocatore1);
            // Pairs are keyed by position, so a later home player with the same position replaces
            // the earlier pair.
            giocatori.put(giocatore1.getPosizione(), coppia);
        }

        for (final Giocatore giocatore2 : squadraOspite) {
            GiocatoreCoppia coppia;
            // An away player joins the home pair at the same position; if there is none, a new
            // pair is made with only the away side filled.
            if (giocatori.get(giocatore2.getPosizione()) != null) {
                coppia = (GiocatoreCoppia) giocatori.get(giocatore2.getPosizione());
            } else {
                coppia = new GiocatoreCoppia();
            }
            giocatore2.setTypes(null);
            // Away players get the same list-to-code mapping as home players, but the codes are
            // added in the opposite order.
            if (autogol != null && autogol.contains(giocatore2.getIdGiocatore())) {
                for (String id : autogol) {
                    if (giocatore2.getIdGiocatore().equals(id)) {
                        giocatore2.addType(2);
                    }
                }
            }
            if (marcatori != null && marcatori.contains(giocatore2.getIdGiocatore())) {
                for (String id : marcatori) {
                    if (giocatore2.getIdGiocatore().equals(id)) {
                        giocatore2.addType(1);
                    }
                }
            }
            if (espulsi != null && espulsi.contains(giocatore2.getIdGiocatore())) {
                for (String id : espulsi) {
                    if (giocatore2.getIdGiocatore().equals(id)) {
                        giocatore2.addType(8);
                    }
                }
            }
            if (ammoniti != null && ammoniti.contains(giocatore2.getIdGiocatore())) {
                for (String id : ammoniti) {
                    if (giocatore2.getIdGiocatore().equals(id)) {
                        giocatore2.addType(4);
                    }
                }
            }
            if (cambi != null && cambi.contains(giocatore2.getIdGiocatore())) {
                for (String id : cambi) {
                    if (giocatore2.getIdGiocatore().equals(id)) {
                        giocatore2.addType(16);
                    }
                }
            }
            coppia.setGiocatore2(giocatore2);
            giocatori.put(giocatore2.getPosizione(), coppia);
        }

        boolean panchina = false;
        // TreeMap iterates positions in ascending order, and the flag makes the separator appear
        // once. For example, positions 1 to 11 come first, then "PANCHINA", then 12 and up.
        for (Integer item : giocatori.keySet()) {
            if (item > 11 && !panchina) {
                result.add(new SeparatorSubhead("PANCHINA"));
                panchina = true;
            }
            result.add(giocatori.get(item));
        }
        return result;
    }

    /**
     * Any exception thrown while formatting becomes an empty string instead of reaching the
     * caller.
     */
    public static String DayFormat(final Date date, final Context context) {

        try {

            return TCCDBHelper.formatRelativeDate(date, context);

        } catch (final Exception e) {
            return "";
        }

    }
}
