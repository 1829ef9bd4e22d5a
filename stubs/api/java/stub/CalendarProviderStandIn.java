/*
 * Stand-in for the phone's calendar provider (CalendarContract, authority "com.android.calendar"),
 * which Robolectric does not have. Test scope only: tests register it with Robolectric, e.g.
 * Robolectric.buildContentProvider(CalendarProviderStandIn.class).create(CalendarContract.AUTHORITY).
 * It keeps the calendars and events tables in an in-memory SQLite database, with the columns that
 * CalendarSyncAdapter reads and writes; query, insert, update and delete work on the two content
 * URIs (query parameters such as caller_is_syncadapter are ignored; deleting a calendar deletes its
 * events), and applyBatch is ContentProvider's own default, which runs those methods.
 */
package stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

public class CalendarProviderStandIn extends ContentProvider {

    public static final String TABLE_CALENDARS = "calendars";
    public static final String TABLE_EVENTS = "events";

    private static final int CALENDARS = 1;
    private static final int EVENTS = 2;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        matcher.addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS);
        matcher.addURI(CalendarContract.AUTHORITY, "events", EVENTS);
        // no name: the database lives in memory, one per provider instance
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_CALENDARS + " ("
                        + Calendars._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Calendars.ACCOUNT_NAME + " TEXT, "
                        + Calendars.ACCOUNT_TYPE + " TEXT, "
                        + Calendars.NAME + " TEXT, "
                        + Calendars.CALENDAR_DISPLAY_NAME + " TEXT, "
                        + Calendars.CALENDAR_COLOR + " INTEGER, "
                        + Calendars.CALENDAR_ACCESS_LEVEL + " INTEGER, "
                        + Calendars.OWNER_ACCOUNT + " TEXT, "
                        + Calendars.SYNC_EVENTS + " INTEGER, "
                        + Calendars.VISIBLE + " INTEGER)");
                db.execSQL("CREATE TABLE " + TABLE_EVENTS + " ("
                        + Events._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Events.CALENDAR_ID + " INTEGER, "
                        + Events.ORIGINAL_ID + " TEXT, "
                        + Events.CUSTOM_APP_URI + " TEXT, "
                        + Events.DTSTART + " INTEGER, "
                        + Events.DTEND + " INTEGER, "
                        + Events.TITLE + " TEXT, "
                        + Events.DESCRIPTION + " TEXT, "
                        + Events.EVENT_TIMEZONE + " TEXT)");
                // as on the phone, a calendar's events are deleted with it
                db.execSQL("CREATE TRIGGER calendar_cleanup DELETE ON " + TABLE_CALENDARS + " BEGIN DELETE FROM "
                        + TABLE_EVENTS + " WHERE " + Events.CALENDAR_ID + " = old." + Calendars._ID + "; END");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private String table(Uri uri) {
        // Only the two table URIs match, so an id URI such as events/5, which the phone's provider
        // serves, throws IllegalArgumentException here and rows must be picked by an _ID
        // selection.
        switch (matcher.match(uri)) {
            case CALENDARS:
                return TABLE_CALENDARS;
            case EVENTS:
                return TABLE_EVENTS;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, whereas the phone's calendar provider answers with the MIME types of
        // its calendar and event cursors.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A column outside the tables made in onCreate makes insert return -1 and so null, where
        // the phone's provider knows many more columns.
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        if (id < 0) {
            return null;
        }
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
