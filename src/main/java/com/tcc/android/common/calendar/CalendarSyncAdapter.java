/*
 * Mirrors parsed Torneo, Girone and Partita data into read-only Android calendars owned by this
 * app's account. Callers queue work with syncCalendar or syncAllCalendar, and the framework then
 * runs onPerformSync. That method adds, deletes or rebuilds calendars by name and calls syncEvents
 * to diff each calendar's event rows against freshly parsed Partita items, applying the changes in
 * batches of at most 500 operations. The comma-separated selected, pending and synced name lists
 * in SharedPreferences are kept in step through updateCalendarPreferences. Progress is reported
 * through SYNC_BROADCAST intents that echo the request's extras.
 */
package com.tcc.android.common.calendar;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tcc.android.common.Util;
import com.tcc.android.common.tccdb.data.Giornata;
import com.tcc.android.common.tccdb.data.Girone;
import com.tcc.android.common.tccdb.data.Gruppo;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.data.Torneo;
import com.tcc.android.common.tccdb.parser.GironeParser;
import com.tcc.android.common.tccdb.parser.TorneiParser;
import com.tcc.android.tmw.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CalendarSyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Intent action for progress broadcasts. Receivers read KEY_ACTION and whichever of
     * KEY_POSITION, KEY_TYPE and KEY_ID the sync request carried.
     */
    public static final String SYNC_BROADCAST = "SyncBroadCast";
    /**
     * These keys are used both in the request bundle built by syncCalendar and in the broadcast
     * intent, so a receiver can match a broadcast to the request that caused it.
     */
    public static final String KEY_POSITION = "position";
    public static final String KEY_TYPE = "type";
    public static final String KEY_ID = "id";
    public static final String KEY_ACTION = "action";

    /**
     * Request types read from KEY_TYPE in onPerformSync. A request without the key is treated as
     * TYPE_SYNC_ALL.
     */
    public static final int TYPE_SYNC_ALL = 0;
    public static final int TYPE_DEL_CALENDAR = 1;
    public static final int TYPE_ADD_CALENDAR = 2;

    public static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    /**
     * Values sent under KEY_ACTION: START when a permitted sync begins, END when it completes, and
     * ERROR when a caught exception ends it.
     */
    public static final int ACTION_START = 1;
    public static final int ACTION_END = 2;
    public static final int ACTION_ERROR = 3;

    /**
     * Category and actions passed to Util.sendGAEvent, with the calendar name as the label.
     */
    public static final String GA_CATEGORY = "calendar";
    public static final String GA_ACTION_SUBSCRIBE = "subscribe";
    public static final String GA_ACTION_UNSUBSCRIBE = "unsubscribe";
    public static final String GA_ACTION_UPDATE = "update";
    /**
     * Taken from the same title and package_name resources that getOrCreateAccount uses, so
     * calendars created here belong to that account.
     */
    public final String accountType;
    public final String accountName;
    public final ContentResolver resolver;
    public final SharedPreferences preferences;

    public CalendarSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        resolver = context.getContentResolver();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        accountName = context.getResources().getString(R.string.title);
        accountType = context.getResources().getString(R.string.package_name);
    }

    /**
     * Appends a copy of batchOperation to operationList and then empties batchOperation, so the
     * caller can keep filling the same list. The copy is needed because the clear would otherwise
     * also empty the batch just queued.
     */
    public static void queueBatch(ArrayList operationList, ArrayList batchOperation) {

        ArrayList copy = new ArrayList();
        copy.addAll(batchOperation);
        operationList.add(copy);

        batchOperation.clear();
    }

    /**
     * Builds the app's account from the title and package_name resources. When AccountManager
     * returns no password for it, the account is registered with an empty password. The method
     * returns null only if that registration fails.
     */
    public static Account getOrCreateAccount(Context context) {

        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

        Account account = new Account(context.getString(R.string.title), context.getString(
                R.string.package_name));

        String pwd = accountManager.getPassword(account);

        if (pwd == null) {
            if (!accountManager.addAccountExplicitly(account, "", null)) {
                return null;
            }
        }

        return account;
    }

    /**
     * Requests a sync with empty extras, which onPerformSync handles as TYPE_SYNC_ALL.
     */
    @SuppressWarnings("ConstantConditions")
    public static void syncAllCalendar(Context context) {
        Account account = CalendarSyncAdapter.getOrCreateAccount(context);
        ContentResolver.requestSync(account, CalendarContract.AUTHORITY, Bundle.EMPTY);
    }

    /**
     * Queues an expedited, manual sync for one request. type selects the branch in onPerformSync,
     * id is the calendar name used for add and delete, and position is only echoed back in the
     * broadcasts.
     */
    public static void syncCalendar(Context context, int type, int position, String id) {
        Account account = CalendarSyncAdapter.getOrCreateAccount(context);

        Bundle settingsBundle = new Bundle();
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putInt(KEY_POSITION, position);
        settingsBundle.putInt(KEY_TYPE, type);
        settingsBundle.putString(KEY_ID, id);
        // Marks the account as syncable and auto-syncing for the calendar authority. The full-sync
        // branch of onPerformSync returns early when automatic sync is off, so this setting
        // matters for that branch.
        ContentResolver.setIsSyncable(account, CalendarContract.AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(account, CalendarContract.AUTHORITY, true);
        ContentResolver.requestSync(account, CalendarContract.AUTHORITY, settingsBundle);
    }

    /**
     * Rebuilds the events of calendar calendarId from the matches parsed for
     * calendarName. Rows whose ORIGINAL_ID has no match are deleted, changed rows are updated, and
     * matches without a row are inserted. Provider errors are thrown to onPerformSync.
     */
    public final void syncEvents(SyncResult syncResult, String calendarId, String calendarName)
            throws OperationApplicationException, RemoteException {
        // Team filter from resources. An empty string keeps every Partita. Otherwise a Partita is
        // kept when either side's id is in the comma-split list. Items are not trimmed, so "1, 2"
        // yields " 2", which no id equal to "2" matches.
        String teams = getContext().getResources().getString(R.string.idteam).trim();

        List<String> teamsList = teams.equals("") ? Arrays.asList(new String[]{})
                : Arrays.asList(teams.split(","));

        //parsing calname

        String[] calNameParts = calendarName.split("-");

        // A name such as "c12-g34" gives uid "12" here and group filter "34" below. replace strips
        // every "c" or "g" in its part, not only the first one.
        if (calNameParts.length > 0) {
            String urlcode = getContext().getResources().getString(R.string.url_code);
            String uid = calNameParts[0].replace("c", "");

            //parse first time for tournaments

            List<Torneo> torneiList = new TorneiParser(null, urlcode, uid).parse();

            // Label that prefixes the channel list in each event description.
            String i18n_calendar_liveon = getContext().getResources()
                    .getString(R.string.i18n_calendar_liveon);

            // One pass runs for each Torneo. Its events map, keyed by Partita id, collects the
            // wanted events and is then diffed against the calendar rows tagged with this Torneo's
            // id. If a Partita id is seen twice, the later event replaces the earlier one.
            for (Torneo torneoItem : torneiList) {
                HashMap<String, TCCEvent> events = new HashMap<>();

                // CONSIDER ONLY A LEVEL OF DEPTH
                List<Gruppo> gruppiList = torneoItem.getGruppi();
                for (Gruppo gruppoItem : gruppiList) {
                    List<Girone> gironiList = gruppoItem.getGironi();

                    for (Girone gironeItem : gironiList) {
                        urlcode = getContext().getResources().getString(R.string.url_code);
                        String gid = gironeItem.getIdGirone();

                        // The Girone from the Gruppo list supplies only the id. The Giornate and
                        // Partite come from this separate parse, which runs before the group
                        // filter is checked.
                        Girone girone = new GironeParser(null, urlcode, gid).parse();

                        //get calendar group

                        String calNameGroup = calNameParts.length > 1
                                ? calNameParts[1].replace("g", "") : "";

                        // An empty group filter (a name with no second part) takes every Girone of
                        // the Torneo. Otherwise only the Girone whose id equals the filter is
                        // used.
                        if (calNameGroup.equals("") || calNameGroup.equals(gironeItem.getIdGirone())) {
                            List<Giornata> giornateList = girone.getGiornate();

                            for (Giornata giornataItem : giornateList) {
                                List<Partita> partiteList = giornataItem.getPartite();

                                for (Partita partitaItem : partiteList) {
                                    if (teams.equals("") || teamsList.contains(partitaItem.getSquadra1()
                                            .getId()) || teamsList.contains(partitaItem.getSquadra2()
                                            .getId())) {
                                        //title match name

                                        String matchTitle = partitaItem.getSquadra1().getNome() + "-" + partitaItem
                                                .getSquadra2().getNome();

                                        //add result

                                        if (partitaItem.getStato().equals("2")) {
                                            // Stato "2" appends the score. With names A and B,
                                            // reti 2 and 1, and reti info "x", the title becomes
                                            // "A-B 2-1 (x)". Reti info is appended whatever the
                                            // stato is.
                                            matchTitle = matchTitle + " " + partitaItem.getReti1() + "-" + partitaItem
                                                    .getReti2() + "";
                                        }

                                        if (partitaItem.getRetiInfo().length() > 0) {
                                            matchTitle = matchTitle + " (" + partitaItem.getRetiInfo() + ")";
                                        }

                                        //add channel

                                        String matchNote = "";

                                        if (partitaItem.getCanali() != null && partitaItem.getCanali()
                                                .size() > 0) {
                                            // With channels X and Y the description starts
                                            // "<liveon label> X, Y". The note follows on a new
                                            // line, and the description stays empty when there are
                                            // no channels and no note.
                                            matchNote = i18n_calendar_liveon + " " + TextUtils
                                                    .join(", ", partitaItem.getCanali());
                                        }

                                        //add note

                                        if (partitaItem.getNote() != null && partitaItem.getNote()
                                                .length() > 0) {
                                            // The newline is added only when channels came first,
                                            // so a note on its own has no leading blank line.
                                            if (matchNote.length() > 0) {
                                                matchNote += "\n";
                                            }
                                            matchNote += partitaItem.getNote();
                                        }

                                        // The event keeps the Partita id, which becomes
                                        // ORIGINAL_ID on insert and is used to pair rows with
                                        // events on later syncs.
                                        TCCEvent e = new TCCEvent(partitaItem.getData(), partitaItem
                                                .getIdPartita(), matchTitle, matchNote);
                                        events.put(partitaItem.getIdPartita(), e);
                                    }
                                }
                            }
                        }
                    }
                }

                //process events

                ArrayList<ArrayList<ContentProviderOperation>> operations = new ArrayList<>();
                // Operations fill list. Whenever it already holds 500 entries, the next add first
                // moves it into operations, so no batch exceeds 500 operations.
                ArrayList<ContentProviderOperation> list = new ArrayList<>();

                // Bound in order to CALENDAR_ID and CUSTOM_APP_URI in the query below.
                final String[] selectionArgs = {calendarId, torneoItem.getIdTorneo()};

                //List current events

                String[] projection = new String[]{CalendarContract.Events._ID,
                        CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
                        CalendarContract.Events.ORIGINAL_ID, CalendarContract.Events.TITLE,
                        CalendarContract.Events.DESCRIPTION};
                Uri calendarsUri = CalendarContract.Events.CONTENT_URI;

                // Lists the events of this tournament already in the target calendar: those whose
                // CUSTOM_APP_URI holds its id, and those stored before the id was kept (null). The
                // loop runs cursor.getCount times after moveToFirst, so an empty calendar skips it.
                Cursor cursor = resolver.query(calendarsUri, projection, CalendarContract.Events.CALENDAR_ID + " = ? AND ("
                        + CalendarContract.Events.CUSTOM_APP_URI + " = ? OR " + CalendarContract.Events.CUSTOM_APP_URI + " IS NULL)", selectionArgs, null);
                cursor.moveToFirst();

                for (int i = 0; i < cursor.getCount(); i++) {
                    String eventId = cursor.getString(cursor.getColumnIndex(CalendarContract.Events._ID));
                    String originalId = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.ORIGINAL_ID));
                    String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                    String description = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                    // DTSTART is read in milliseconds, the same unit compared against the event's
                    // start.
                    long start = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART));

                    TCCEvent event = events.get(originalId);

                    // A row with no matching event is deleted. Matched events are removed from the
                    // map, so a second row with the same ORIGINAL_ID also ends up here and is
                    // deleted, leaving one row per Partita.
                    if (event == null) {
                        if (list.size() >= 500) {
                            queueBatch(operations, list);
                        }

                        list.add(ContentProviderOperation.newDelete(CalendarContract.Events.CONTENT_URI)
                                .withSelection(CalendarContract.Events._ID + "='" + eventId + "'", null)
                                .build());

                        // numEntries counts every delete, update and insert. Unchanged rows only
                        // raise numSkippedEntries.
                        syncResult.stats.numDeletes++;
                        syncResult.stats.numEntries++;
                    }
                    else {
                        // Removing the event marks it as handled, so the map entries left after
                        // this loop are the ones to insert.
                        events.remove(originalId);
                        // Only title, description and start are compared. DTEND is not checked,
                        // but it is rewritten together with the others when an update is needed.
                        if (title.equals(event.geTitle())
                                && description.equals(event.getNote())
                                && start == event.getStartDate().getTimeInMillis()) {
                            syncResult.stats.numSkippedEntries++;
                        }
                        else {
                            if (list.size() >= 500) {
                                queueBatch(operations, list);
                            }

                            list.add(ContentProviderOperation.newUpdate(CalendarContract.Events.CONTENT_URI)
                                    .withSelection(CalendarContract.Events._ID + "='" + eventId + "'", null)
                                    .withValue(CalendarContract.Events.DTSTART, event.getStartDate()
                                            .getTimeInMillis())
                                    .withValue(CalendarContract.Events.DTEND, event.getEndDate()
                                            .getTimeInMillis())
                                    .withValue(CalendarContract.Events.TITLE, event.geTitle())
                                    .withValue(CalendarContract.Events.DESCRIPTION, event.getNote())
                                    .build());

                            syncResult.stats.numUpdates++;
                            syncResult.stats.numEntries++;
                        }
                    }
                    // The cursor advances after each row is read, so each of the getCount
                    // iterations reads a different row.
                    cursor.moveToNext();
                }
                cursor.close();

                //concatenate new events

                Collection<TCCEvent> newEvents = events.values();
                // What remains in the map has no calendar row yet. ORIGINAL_ID is set to the match
                // id so the next sync updates the row instead of inserting it again, and
                // CUSTOM_APP_URI to the tournament id so other tournaments' passes leave the row
                // alone. The time zone is fixed to Europe/Rome.
                for (Iterator<TCCEvent> iterator = newEvents.iterator(); iterator.hasNext(); ) {
                    TCCEvent event = iterator.next();

                    // The same 500-entry cap applies to inserts, which share the list with the
                    // deletes and updates above.
                    if (list.size() >= 500) {
                        queueBatch(operations, list);
                    }

                    list.add(ContentProviderOperation.newInsert(CalendarContract.Events.CONTENT_URI)
                            .withValue(CalendarContract.Events.ORIGINAL_ID, event.getId())
                            .withValue(CalendarContract.Events.CUSTOM_APP_URI, torneoItem.getIdTorneo())
                            .withValue(CalendarContract.Events.DTSTART, event.getStartDate()
                                    .getTimeInMillis())
                            .withValue(CalendarContract.Events.DTEND, event.getEndDate()
                                    .getTimeInMillis())
                            .withValue(CalendarContract.Events.TITLE, event.geTitle())
                            .withValue(CalendarContract.Events.DESCRIPTION, event.getNote())
                            .withValue(CalendarContract.Events.CALENDAR_ID, calendarId)
                            .withValue(CalendarContract.Events.EVENT_TIMEZONE, "Europe/Rome")
                            .build());

                    syncResult.stats.numInserts++;
                    syncResult.stats.numEntries++;
                }

                // Queues whatever operations remain as the last batch, possibly an empty one.
                queueBatch(operations, list);

                // Batches are applied in order. If one throws, the batches before it stay applied
                // and the exception propagates to onPerformSync.
                for (ArrayList<ContentProviderOperation> content : operations) {
                    resolver.applyBatch(CalendarContract.AUTHORITY, content);
                }

                // With syncToNetwork false, observers of the events URI are told to reload without
                // another sync being requested.
                resolver.notifyChange(CalendarContract.Events.CONTENT_URI, null, false);
            }
        }
    }

    /**
     * Inserts one calendar row for each Torneo parsed for the uid in calendarName. Each row has
     * NAME set to calendarName and a display name of the Torneo name and season, followed by " - "
     * and the Girone name when the name's second part matches a Girone id. With several Torneo the
     * rows share one NAME, and findCalendar then returns the last one listed.
     */
    public final void createCalendar(String calendarName) {
        //parsing calname

        String[] calNameParts = calendarName.split("-");

        if (calNameParts.length > 0) {
            String urlcode = getContext().getResources().getString(R.string.url_code);
            String uid = calNameParts[0].replace("c", "");

            //parse first time for tournaments

            List<Torneo> torneiList = new TorneiParser(null, urlcode, uid).parse();

            for (Torneo torneiItem : torneiList) {
                StringBuilder sb = new StringBuilder();
                sb.append(torneiItem.getNome());
                sb.append(" ");
                sb.append(torneiItem.getStagione());

                //append group

                if (calNameParts.length > 1) {
                    List<Gruppo> gruppiList = torneiItem.getGruppi();

                    for (Gruppo gruppoItem : gruppiList) {
                        List<Girone> gironiList = gruppoItem.getGironi();

                        for (Girone gironeItem : gironiList) {
                            // Each Girone whose id matches appends its own " - name" part.
                            if (calNameParts[1].replace("g", "").equals(gironeItem.getIdGirone())) {
                                sb.append(" - ");
                                sb.append(gironeItem.getNome());
                            }
                        }
                    }
                }

                Uri calUri = CalendarContract.Calendars.CONTENT_URI;

                // CALLER_IS_SYNCADAPTER, together with the account name and type, makes the insert
                // run as this account's sync adapter, which the provider requires before it
                // accepts a new calendar row.
                calUri = calUri.buildUpon()
                        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE,
                                accountType).build();

                ContentValues cv = new ContentValues();

                cv.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
                cv.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
                cv.put(CalendarContract.Calendars.NAME, calendarName);
                cv.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, sb.toString());
                // The Torneo colour must be a hex string that Color.parseColor accepts after "#",
                // such as "FF0000". Any other value throws IllegalArgumentException, which
                // onPerformSync catches as a RuntimeException.
                cv.put(CalendarContract.Calendars.CALENDAR_COLOR,
                        Color.parseColor("#" + torneiItem.getColore()));
                // Read access level, so calendar apps show the events as read-only.
                cv.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_READ);
                cv.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
                cv.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
                cv.put(CalendarContract.Calendars.VISIBLE, 1);

                resolver.insert(calUri, cv);
            }

            // A single notification is sent after all the inserts rather than one per row.
            resolver.notifyChange(CalendarContract.Calendars.CONTENT_URI, null, false);
        }
    }

    /**
     * Deletes the calendar row with this _ID in a one-operation batch. Provider failures are
     * thrown to the caller.
     */
    public final void deleteCalendar(String id)
            throws OperationApplicationException, RemoteException {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newDelete(CalendarContract.Calendars.CONTENT_URI)
                .withSelection(CalendarContract.Calendars._ID + "='" + id + "'", null)
                .build());
        resolver.applyBatch(CalendarContract.AUTHORITY, operations);
        resolver.notifyChange(CalendarContract.Calendars.CONTENT_URI, null, false);
    }
    /**
     * Deletes every calendar with this NAME whose account_type is this adapter's, so all the rows
     * createCalendar made for one name are removed together.
     */
    public final void deleteCalendarByName(String name)
            throws OperationApplicationException, RemoteException {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        operations.add(
                ContentProviderOperation.newDelete(CalendarContract.Calendars.CONTENT_URI)
                        .withSelection(CalendarContract.Calendars.NAME + "=? AND account_type = ?",
                                new String[]{name, accountType})
                        .build()
        );

        resolver.applyBatch(CalendarContract.AUTHORITY, operations);
        resolver.notifyChange(CalendarContract.Calendars.CONTENT_URI, null, false);
    }

    public final TCCCalendar findCalendar(String name) {
        // find the calendar of this account with the given name, the last match wins

        TCCCalendar theone = null;
        ArrayList<TCCCalendar> calArray = listCalendars();

        for (TCCCalendar calItem : calArray) {
            if (calItem.getName().equals(name)) {
                theone = calItem;
            }
        }

        // Returns null when no calendar has the name. onPerformSync uses that null to decide
        // whether to create the calendar.
        return theone;
    }

    public final ArrayList<TCCCalendar> listCalendars() {
        // list all calendars of this account

        Uri calendarsUri = CalendarContract.Calendars.CONTENT_URI;

        String[] selectionArgs = new String[]{accountName};

        final String[] projection = new String[]{CalendarContract.Calendars._ID,
                CalendarContract.Calendars.NAME, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.VISIBLE};

        Cursor cursor;

        ArrayList<TCCCalendar> calArray = new ArrayList<>();

        // Filters on ACCOUNT_NAME only, so any calendar whose account name equals the title
        // resource is listed, whatever its account type.
        cursor = resolver.query(calendarsUri, projection, CalendarContract.Calendars.ACCOUNT_NAME + " = ? ", selectionArgs, null);

        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // _ID and VISIBLE are both read as strings, and the _ID string is the form that
                // syncEvents and deleteCalendar take.
                TCCCalendar elem = new TCCCalendar(cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID)),
                        cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.NAME)),
                        cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)),
                        cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.VISIBLE))
                );
                calArray.add(elem);
            }
            cursor.close();
        }
        return calArray;
    }

    public final ArrayList getSelectedCalendars() {
        // This preference key is shared with updateCalendarPreferences and with the premium trim
        // in onPerformSync.
        String prefCalSelected = preferences.getString("tccPreferenceCalendarSelelected", "");

        if (prefCalSelected != null && prefCalSelected.equals("")) {
            return new ArrayList();
        }
        else {
            // Split gives the names exactly as stored, with no trimming. An empty value was
            // handled above, so it yields an empty list instead of a list holding one empty
            // string.
            return new ArrayList(Arrays.asList(prefCalSelected.split(",")));
        }
    }

    /**
     * Copies into the broadcast only the extras the request carried, plus the action. extras must
     * be non-null. The Bundle.EMPTY sent by syncAllCalendar produces an intent that carries just
     * the action.
     */
    public final void sendSyncBroadcast(int action, Bundle extras) {
        Intent intent = new Intent(SYNC_BROADCAST);
        if (extras.containsKey(KEY_POSITION)) {
            intent.putExtra(KEY_POSITION, extras.getInt(KEY_POSITION));
        }
        if (extras.containsKey(KEY_TYPE)) {
            intent.putExtra(KEY_TYPE, extras.getInt(KEY_TYPE));
        }
        if (extras.containsKey(KEY_ID)) {
            intent.putExtra(KEY_ID, extras.getString(KEY_ID));
        }
        intent.putExtra(KEY_ACTION, action);
        getContext().sendBroadcast(intent);
    }

    /**
     * Keeps three comma-separated name lists in preferences: selected, pending and synced. An add
     * puts the name in synced once and subscribes to its topic. A delete drops the name from
     * synced and selected and unsubscribes. Every action drops the name from pending. The lists
     * are then rejoined and saved with apply, which writes asynchronously.
     */
    public final void updateCalendarPreferences(int action, String name) {
        String prefCalSelected = preferences.getString("tccPreferenceCalendarSelelected", "");
        String prefCalPending = preferences.getString("tccPreferenceCalendarPending", "");
        String prefCalSynced = preferences.getString("tccPreferenceCalendarSynced", "");

        List<String> calSelected = new ArrayList<>();
        List<String> calPending = new ArrayList<>();
        List<String> calSynced = new ArrayList<>();

        // Blank values stay as empty lists. Items are not trimmed, so names must match exactly.
        if (prefCalSelected.trim().length() > 0) {
            calSelected = new ArrayList<>(Arrays.asList(prefCalSelected.split(",")));
        }

        if (prefCalPending.trim().length() > 0) {
            calPending = new ArrayList<>(Arrays.asList(prefCalPending.split(",")));
        }

        if (prefCalSynced.trim().length() > 0) {
            calSynced = new ArrayList<>(Arrays.asList(prefCalSynced.split(",")));
        }

        // The contains check means repeat adds skip the analytics event and the topic
        // subscription. Full syncs call this for every calendar on each run.
        if (action == TYPE_ADD_CALENDAR && !calSynced.contains(name)) {
            calSynced.add(name);

            Util.sendGAEvent(getContext(), GA_CATEGORY, GA_ACTION_SUBSCRIBE, name);

            // The topic gets a trailing dash when the name has none: "c12" becomes "calendar-c12-"
            // and "c12-g34" stays "calendar-c12-g34".
            String ch = "calendar-" + name + (name.contains("-") ? "" : "-");
            FirebaseMessaging.getInstance().subscribeToTopic(ch).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    String msg = "Subscribed";
                    if (!task.isSuccessful()) {
                        msg = "Subscribe failed";
                    }
                }
            });
        }

        if (action == TYPE_DEL_CALENDAR) {
            // List.remove drops only the first occurrence of the name.
            calSynced.remove(name);
            calSelected.remove(name);

            Util.sendGAEvent(getContext(), GA_CATEGORY, GA_ACTION_UNSUBSCRIBE, name);

            String ch = "calendar-" + name + (name.contains("-") ? "" : "-");
            FirebaseMessaging.getInstance().unsubscribeFromTopic(ch).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    String msg = "Unsubcsribed";
                    if (!task.isSuccessful()) {
                        msg = "Unsubscribe failed";
                    }
                }
            });
        }

        // This runs for every action, so a finished request of any kind clears the name from
        // pending.
        calPending.remove(name);

        // Rejoins the list with commas and no separator before the first item. An empty list saves
        // an empty string, which getSelectedCalendars reads back as no names.
        prefCalSelected = "";
        for (String item : calSelected) {
            if (!prefCalSelected.equals("")) {
                prefCalSelected += ",";
            }
            prefCalSelected += item;
        }

        prefCalSynced = "";
        for (String item : calSynced) {
            if (!prefCalSynced.equals("")) {
                prefCalSynced += ",";
            }
            prefCalSynced += item;
        }

        prefCalPending = "";
        for (String item : calPending) {
            if (!prefCalPending.equals("")) {
                prefCalPending += ",";
            }
            prefCalPending += item;
        }

        // All three keys are written in one editor, so the three lists are stored together.
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("tccPreferenceCalendarSelelected", prefCalSelected);
        edit.putString("tccPreferenceCalendarSynced", prefCalSynced);
        edit.putString("tccPreferenceCalendarPending", prefCalPending);
        edit.apply();
    }

    /**
     * Runs on the sync thread that AbstractThreadedSyncAdapter provides. Without both calendar
     * permissions it does nothing and sends no broadcast.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras,
                              String authority, ContentProviderClient provider,
                              SyncResult syncResult) {

        // get the permission state every time before syncing
        int WritePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR);
        int ReadPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR);

        // sync only with calendar permissions granted
        if (WritePermission == PackageManager.PERMISSION_GRANTED && ReadPermission == PackageManager.PERMISSION_GRANTED) {
            // A request without KEY_TYPE runs the full sync.
            int type = TYPE_SYNC_ALL;
            if (extras != null && extras.containsKey(KEY_TYPE)) {
                type = extras.getInt(KEY_TYPE);
            }

            try {
                // START is sent before any branch runs. The full-sync branch can return below
                // without sending END.
                sendSyncBroadcast(ACTION_START, extras);
                // create-new calendar
                if (type == TYPE_ADD_CALENDAR && extras.containsKey(KEY_ID)) {
                    String calendarName = extras.getString(KEY_ID);
                    // Create calendar if not exists
                    if (findCalendar(calendarName) == null) {
                        createCalendar(calendarName);
                    }
                    // The calendar is looked up again after creation to get the provider-assigned
                    // _ID. If several rows share the name, the last one listed is synced.
                    TCCCalendar calendarTCC = findCalendar(calendarName);

                    // When no row exists, for example because the parse returned no Torneo and
                    // nothing was inserted, neither events nor preferences are changed.
                    if (calendarTCC != null) {
                        syncEvents(syncResult, calendarTCC.getId(), calendarTCC.getName());
                        this.updateCalendarPreferences(TYPE_ADD_CALENDAR, calendarName);
                    }
                }
                // delete calendar
                else if (type == TYPE_DEL_CALENDAR && extras.containsKey(KEY_ID)) {
                    String calendarName = extras.getString(KEY_ID);

                    // Deletes by name and account type, removing every row made for this name.
                    deleteCalendarByName(calendarName);
                    this.updateCalendarPreferences(TYPE_DEL_CALENDAR, calendarName);
                }
                // sync
                else {
                    // An add or delete request without KEY_ID also reaches this point. The full
                    // sync runs only while automatic sync is on for the account, which
                    // syncCalendar turns on.
                    if (!ContentResolver.getSyncAutomatically(account, CalendarContract.AUTHORITY)) {
                        return;
                    }

                    List selectedcal = getSelectedCalendars();

                    // Non-premium users keep only the first selected name, which is written back.
                    // The deletion loop below then removes the other calendars. For example,
                    // "c1-g5,c2" becomes "c1-g5".
                    if (!Util.isPremium(getContext())) {
                        if (selectedcal.size() > 1) {
                            String selectedstring = (String) selectedcal.get(0);

                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putString("tccPreferenceCalendarSelelected", selectedstring);
                            edit.apply();

                            selectedcal = getSelectedCalendars();
                        }
                    }

                    // First of all remove nonselected calendars & listing selected calendars
                    ArrayList<TCCCalendar> calArray = listCalendars();
                    List existingcal = new ArrayList();

                    // Example: with c1 and c2 selected and calendars c1 and c3 present, c3 is
                    // deleted and c2 is created, then the second listing syncs both c1 and c2.
                    for (TCCCalendar calItem : calArray) {
                        if (!selectedcal.contains(calItem.getName())) {
                            // The deletion by _ID removes just this row, and its name is then
                            // cleared from the preferences as a delete.
                            this.deleteCalendar(calItem.getId());
                            this.updateCalendarPreferences(TYPE_DEL_CALENDAR, calItem.getName());
                        }
                        else {
                            existingcal.add(calItem.getName());
                        }
                    }

                    // Second create selected calendars
                    for (Object aSelectedcal : selectedcal) {
                        String nameITEM = (String) aSelectedcal;
                        // existingcal holds names, so each selected name that has no row is
                        // created once.
                        if (!existingcal.contains(nameITEM)) {
                            createCalendar(nameITEM);
                            this.updateCalendarPreferences(TYPE_ADD_CALENDAR, nameITEM);
                        }
                    }

                    // sync events for newly created and existing calendars
                    ArrayList<TCCCalendar> updatedCalArray = listCalendars();
                    // Listing again picks up the _IDs of the calendars just created. Each listed
                    // calendar is reported to analytics, synced, and recorded as added.
                    for (TCCCalendar calItem : updatedCalArray) {
                        Util.sendGAEvent(getContext(), GA_CATEGORY, GA_ACTION_UPDATE, calItem.getName());

                        syncEvents(syncResult, calItem.getId(), calItem.getName());
                        this.updateCalendarPreferences(TYPE_ADD_CALENDAR, calItem.getName());
                    }
                }

                sendSyncBroadcast(ACTION_END, extras);

            } catch (final RuntimeException e2) {
                // Runtime failures, such as parse errors or a bad colour, are counted as parse
                // exceptions. For an add request, the calendar rows and preference entries for
                // that name are removed on a best-effort basis, so no partial calendar remains.
                if (type == TYPE_ADD_CALENDAR) {
                    String calendarName = extras.getString(KEY_ID);
                    try {
                        deleteCalendarByName(calendarName);
                        this.updateCalendarPreferences(TYPE_DEL_CALENDAR, calendarName);
                    } catch (Exception e3) {
                        // cleanup is best effort
                    }
                }
                syncResult.stats.numParseExceptions++;
                sendSyncBroadcast(ACTION_ERROR, extras);
            } catch (final RemoteException | OperationApplicationException e) {
                // Provider failures from syncEvents or the delete helpers get the same cleanup but
                // are counted in numAuthExceptions.
                if (type == TYPE_ADD_CALENDAR) {
                    String calendarName = extras.getString(KEY_ID);
                    try {
                        deleteCalendarByName(calendarName);
                        this.updateCalendarPreferences(TYPE_DEL_CALENDAR, calendarName);
                    } catch (Exception e3) {
                        // cleanup is best effort
                    }
                }
                syncResult.stats.numAuthExceptions++;
                sendSyncBroadcast(ACTION_ERROR, extras);
            }
        }
    }

}
