/*
 * Lets tests drive the app's calendar sync by hand and read back what it wrote. runRequested
 * rebuilds CalendarService, takes the extras that the last requestSync stored for account(context)
 * and CalendarContract.AUTHORITY, and calls the adapter's onPerformSync synchronously with a
 * client for that authority. calendars and events then query the provider and copy each row into a
 * ContentValues through rows. Callers must register a provider for CalendarContract.AUTHORITY
 * first and call initFirebase before any sync runs.
 */
package com.tcc.android.common.calendar;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.provider.CalendarContract;

import com.google.firebase.FirebaseApp;
import com.tcc.android.tmw.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: Robolectric records ContentResolver.requestSync but runs no sync, so this does what
 * the system's sync manager would: it starts CalendarService (as in a fresh process) and runs its
 * sync adapter with the extras of the last request. Also reads the calendar provider stand-in.
 */
public final class CalendarSync {

    private CalendarSync() {
    }

    /**
     * Firebase as the app's FirebaseInitProvider sets it up at process start (Robolectric creates a
     * manifest provider only when its authority is first used); the sync subscribes push topics
     * through FirebaseMessaging.
     */
    public static void initFirebase(Context context) {
        // Initializes only when no app exists yet, so every test's setUp can call this while a
        // single default app is kept.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context);
    }

    public static Account account(Context context) {
        // The name comes from R.string.title and the type from R.string.package_name. It must
        // equal the account the app requested syncs for, otherwise getStatus in runRequested looks
        // up a different entry.
        return new Account(context.getString(R.string.title), context.getString(R.string.package_name));
    }

    public static SyncResult runRequested(Context context) {
        Account account = account(context);
        // With create set to true a status entry is returned even when none exists. syncExtras
        // holds the Bundle of the most recent requestSync for this account and authority, so only
        // the last request is run.
        Bundle extras = ShadowContentResolver.getStatus(account, CalendarContract.AUTHORITY, true).syncExtras;
        // The static field is cleared so that the next line has to fill it again, as it would in a
        // new process. If the service's creation did not set it, the call below would fail rather
        // than reuse an adapter from an earlier test.
        CalendarService.adapter = null;
        // create() runs the service's onCreate, and onPerformSync below reads the adapter from
        // CalendarService.adapter.
        Robolectric.buildService(CalendarService.class).create();
        SyncResult result = new SyncResult();
        // The client is closed by try-with-resources once the sync returns. The sync writes
        // through it into whatever provider is registered for the authority.
        try (ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(CalendarContract.AUTHORITY)) {
            // Runs on the calling thread, so all writes, broadcasts and the counts in result.stats
            // are in place when this method returns.
            CalendarService.adapter.onPerformSync(account, extras, CalendarContract.AUTHORITY, client, result);
        }
        return result;
    }

    /** Rows of the calendars table. */
    public static List<ContentValues> calendars(Context context) {
        // Ordered by _ID, so calendars come back in the order they were inserted.
        return rows(context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, null, null, CalendarContract.Calendars._ID));
    }

    /** Rows of the events table of one calendar, by start time. */
    public static List<ContentValues> events(Context context, String calendarId) {
        // The calendar id is bound as a selection argument. Sorting by DTSTART gives the
        // chronological order that the tests compare against.
        return rows(context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null,
                CalendarContract.Events.CALENDAR_ID + " = ?", new String[]{calendarId}, CalendarContract.Events.DTSTART));
    }

    /**
     * Reads the cursor to the end and closes it through try-with-resources; an empty cursor gives
     * an empty list. cursorRowToContentValues stores every non-blob column as a String, so callers
     * use getAsLong and getAsInteger to parse numbers back.
     */
    static List<ContentValues> rows(Cursor c) {
        List<ContentValues> out = new ArrayList<>();
        try (c) {
            while (c.moveToNext()) {
                ContentValues v = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, v);
                out.add(v);
            }
        }
        return out;
    }
}
