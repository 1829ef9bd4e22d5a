/*
 * Checks the calendar sync end to end. Each test subscribes or unsubscribes through TorneiAdapter,
 * which requests a sync, then runs that sync with CalendarSync.runRequested. It then checks the
 * calendars and events in the registered calendar provider, the stored preference lists,
 * SyncResult counts and SYNC_BROADCAST intents. Tournament feeds come from TccdbData.StandIn,
 * whose entries have dates relative to today, so expected times are built with at().
 */
package com.tcc.android.common.calendar;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;

import com.tcc.android.common.Util;
import com.tcc.android.common.PlayServicesPresent;
import com.tcc.android.common.tccdb.TccdbData;
import com.tcc.android.common.tccdb.TorneiAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stub.CalendarProviderStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calendar sync of followed tournament groups: one calendar per followed group with one event per
 * match, kept in step with the tournament feeds on later syncs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
public class CalendarSyncAdapterTest {

    /**
     * Supplies the tournament and match feeds; its dir can be rewritten and its api stopped within
     * a test.
     */
    @Rule
    public TccdbData.StandIn data = new TccdbData.StandIn();

    /**
     * Holds the static Robolectric application that all helpers share.
     */
    final Application app = RuntimeEnvironment.getApplication();
    TorneiAdapter list;

    @Before
    public void setUp() {
        // The provider must exist before any sync, because runRequested acquires a client for this
        // authority and the sync writes calendars and events into it.
        Robolectric.buildContentProvider(CalendarProviderStandIn.class).create(CalendarContract.AUTHORITY);
        CalendarSync.initFirebase(app);
        // Both permissions are granted by default. withoutPermissionNothingIsSynced denies
        // WRITE_CALENDAR afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The tournaments list's adapter, which asks CalendarSyncAdapter for each (un)subscription.
        list = new TorneiAdapter(app);
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Subscribes (type 2) or unsubscribes (type 1) as a tap on the calendar icon does, then runs the requested sync. */
    SyncResult follow(int type, String id) {
        // The request only records a sync with its extras; runRequested then performs it against
        // the same account.
        list.updateCalendarSync(type, 0, id);
        return CalendarSync.runRequested(app);
    }

    ContentValues calendar(String name) {
        // A linear search by NAME, which holds the followed id such as "c10-g100". It returns null
        // when no calendar matches, and the unfollow test relies on that.
        for (ContentValues c : CalendarSync.calendars(app)) if (name.equals(c.getAsString(CalendarContract.Calendars.NAME))) return c;
        return null;
    }

    List<String> events(String name) {
        // Each event becomes "ORIGINAL_ID TITLE @ yyyy-MM-dd HH:mm for Nm" in the default time
        // zone, so a whole schedule can be compared as one list.
        List<String> out = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // Duration is (DTEND - DTSTART) / 60000; for example 6,300,000 ms gives 105, shown as "for
        // 105m".
        for (ContentValues e : CalendarSync.events(app, calendar(name).getAsString(CalendarContract.Calendars._ID)))
            out.add(e.getAsString(CalendarContract.Events.ORIGINAL_ID) + " " + e.getAsString(CalendarContract.Events.TITLE) + " @ "
                    + f.format(e.getAsLong(CalendarContract.Events.DTSTART)) + " for "
                    + (e.getAsLong(CalendarContract.Events.DTEND) - e.getAsLong(CalendarContract.Events.DTSTART)) / 60000 + "m");
        return out;
    }

    static String at(int days, String time) {
        // Adds days to today in the default calendar and appends the given time. For example at(3,
        // "18:00") is three days ahead at 18:00, which matches a feed date written as "today+3
        // 18:00".
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()) + " " + time;
    }

    List<String> broadcasts() {
        List<String> out = new ArrayList<>();
        // Only SYNC_BROADCAST intents are kept, in the order they were sent, as "action type id".
        // Missing int extras read as 0.
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if (CalendarSyncAdapter.SYNC_BROADCAST.equals(i.getAction()))
                out.add(i.getIntExtra("action", 0) + " " + i.getIntExtra("type", 0) + " " + i.getStringExtra("id"));
        return out;
    }

    /** Two followed groups: a calendar each, named after tournament and group, with one event per match (title, kick-off, 105 minutes). */
    @Test
    public void followedGroupsGetACalendarEachWithOneEventPerMatch() {
        follow(2, "c10-g100");
        follow(2, "c20-g200");

        // Two subscriptions, each with its own sync run, give two calendars.
        assertEquals(2, CalendarSync.calendars(app).size());
        assertEquals("Lega Alfa 2025/2026 - Girone A", calendar("c10-g100").getAsString(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));
        assertEquals("Coppa Beta 2025/2026 - Finale", calendar("c20-g200").getAsString(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));
        assertEquals(0xFF0000FF, (int) calendar("c10-g100").getAsInteger(CalendarContract.Calendars.CALENDAR_COLOR));
        assertEquals(app.getString(com.tcc.android.tmw.R.string.title), calendar("c10-g100").getAsString(CalendarContract.Calendars.ACCOUNT_NAME));
        // the app's own account, made on the first subscription, owns the calendars
        assertEquals(Arrays.asList(CalendarSync.account(app)),
                Arrays.asList(AccountManager.get(app).getAccountsByType(app.getString(com.tcc.android.tmw.R.string.package_name))));

        // A played match carries its score in the title.
        assertEquals(Arrays.asList("1001 Aurora-Borea 2-1 @ " + at(-2, "15:00") + " for 105m", "1003 Cometa-Aurora @ " + at(3, "18:00") + " for 105m",
                "1002 Borea-Cometa @ " + at(3, "21:00") + " for 105m"), events("c10-g100"));
        assertEquals(Arrays.asList("2001 Aurora-Delta @ " + at(3, "20:45") + " for 105m"), events("c20-g200"));

        // The synced list is comma-joined in subscription order. The pending list is empty once
        // both requested syncs have run.
        assertEquals("c10-g100,c20-g200", prefs().getString("tccPreferenceCalendarSynced", null));
        assertEquals("", prefs().getString("tccPreferenceCalendarPending", null));
        // start (1) and end (2) of each sync, with the request's type and calendar
        assertEquals(Arrays.asList("1 2 c10-g100", "2 2 c10-g100", "1 2 c20-g200", "2 2 c20-g200"), broadcasts());
    }

    /** A later sync (as the "calendar-*" push asks for) moves a match whose kick-off changed and drops a match no longer in the feed. */
    @Test
    public void nextSyncUpdatesChangedKickOffAndDropsRemovedMatch() throws Exception {
        follow(2, "c10-g100");
        // Index 1 by start time is match 1003, which is at 18:00 and so before 1002 at 21:00. Its
        // row _ID is kept to show that it is updated in place later.
        String movedId = CalendarSync.events(app, calendar("c10-g100").getAsString(CalendarContract.Calendars._ID)).get(1).getAsString(CalendarContract.Events._ID);

        // Moves 1003 to today+4 17:30. The regex removes the record of 1002, from its "id: 1002"
        // line through the following lines up to the blank line that ends the record.
        TccdbData.put(data.dir, "matches", TccdbData.MATCHES.replace("date: today+3 18:00", "date: today+4 17:30")
                .replaceAll("id: 1002\n(.+\n)+\n", ""));
        // Only requests a sync of all followed calendars; the next line runs it.
        CalendarSyncAdapter.syncAllCalendar(app);
        SyncResult result = CalendarSync.runRequested(app);

        assertEquals(Arrays.asList("1001 Aurora-Borea 2-1 @ " + at(-2, "15:00") + " for 105m", "1003 Cometa-Aurora @ " + at(4, "17:30") + " for 105m"),
                events("c10-g100"));
        // An unchanged _ID shows that the moved match was updated rather than deleted and inserted
        // again.
        assertEquals(movedId, CalendarSync.events(app, calendar("c10-g100").getAsString(CalendarContract.Calendars._ID)).get(1).getAsString(CalendarContract.Events._ID));
        // 1003 counts as one update and 1002 as one delete. The unchanged 1001 is counted as
        // skipped, and nothing new is inserted.
        assertEquals(1, result.stats.numUpdates);
        assertEquals(1, result.stats.numDeletes);
        assertEquals(1, result.stats.numSkippedEntries);
        assertEquals(0, result.stats.numInserts);
    }

    /** Unfollowing removes the calendar with its events and the name from the stored lists. */
    @Test
    public void unfollowingRemovesTheCalendar() {
        follow(2, "c10-g100");
        follow(2, "c20-g200");
        // The id is read before unfollowing, because calendar("c10-g100") returns null afterwards.
        String removed = calendar("c10-g100").getAsString(CalendarContract.Calendars._ID);
        follow(1, "c10-g100");

        assertEquals(null, calendar("c10-g100"));
        // No event still points to the removed calendar's id, so its events went with it.
        assertEquals(0, CalendarSync.events(app, removed).size());
        assertEquals(1, CalendarSync.calendars(app).size());
        assertEquals("c20-g200", prefs().getString("tccPreferenceCalendarSelelected", null));
        assertEquals("c20-g200", prefs().getString("tccPreferenceCalendarSynced", null));
        // The last broadcast is the end (2) of the unsubscribe request (type 1).
        assertEquals("2 1 c10-g100", broadcasts().get(broadcasts().size() - 1));
    }

    /** A whole tournament's calendar (no "-g" part) holds the matches of all its groups. */
    @Test
    public void tournamentCalendarHoldsAllItsGroups() {
        follow(2, "c10");
        assertEquals("Lega Alfa 2025/2026", calendar("c10").getAsString(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));
        List<String> ids = new ArrayList<>();
        for (String e : events("c10")) ids.add(e.split(" ")[0]);
        // 1101 comes from a group of c10 other than g100, and it sorts between 1001 and 1003 by
        // start time.
        assertEquals(Arrays.asList("1001", "1101", "1003", "1002"), ids);
    }

    /** A calendar whose tournament list holds two tournaments ("c" lists them all) keeps the matches of both on the next sync. */
    @Test
    public void twoTournamentsInOneCalendarKeepTheirMatches() {
        follow(2, "c");
        // A second full sync runs over the same calendar. This checks that matches of one
        // tournament are not dropped while the other tournament's feed is processed.
        CalendarSyncAdapter.syncAllCalendar(app);
        CalendarSync.runRequested(app);
        List<String> ids = new ArrayList<>();
        for (String e : events("c")) ids.add(e.split(" ")[0]);
        // 2001 from c20 falls at 20:45, between 1003 at 18:00 and 1002 at 21:00.
        assertEquals(Arrays.asList("1001", "1101", "1003", "2001", "1002"), ids);
    }

    /** The sync of all calendars keeps every followed calendar for a premium user, only the first one for an unpaid user. */
    @Test
    public void syncAllKeepsOneCalendarForAnUnpaidUser() {
        follow(2, "c10-g100");
        follow(2, "c20-g200");

        // Marks the user as premium before the full sync, so both followed calendars stay.
        Util.isPremium(app, true);
        CalendarSyncAdapter.syncAllCalendar(app);
        CalendarSync.runRequested(app);
        assertEquals(2, CalendarSync.calendars(app).size());

        Util.isPremium(app, false);
        CalendarSyncAdapter.syncAllCalendar(app);
        CalendarSync.runRequested(app);
        // After the premium flag is cleared, the full sync keeps only the first subscription and
        // removes the other calendar along with its entries in the stored lists.
        assertEquals(1, CalendarSync.calendars(app).size());
        assertTrue(calendar("c10-g100") != null);
        assertEquals("c10-g100", prefs().getString("tccPreferenceCalendarSelelected", null));
        assertEquals("c10-g100", prefs().getString("tccPreferenceCalendarSynced", null));
    }

    /** Without the calendar permission a sync writes nothing and sends no broadcast. */
    @Test
    public void withoutPermissionNothingIsSynced() {
        // Only WRITE_CALENDAR is denied; READ_CALENDAR stays granted from setUp.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CALENDAR);
        follow(2, "c10-g100");
        assertEquals(0, CalendarSync.calendars(app).size());
        assertEquals(new ArrayList<String>(), broadcasts());
        // The subscription stays in the pending list, so a later sync can still act on it.
        assertEquals("c10-g100", prefs().getString("tccPreferenceCalendarPending", null));
    }

    /** When the feeds cannot be read the half-made subscription is undone and the error is broadcast. */
    @Test
    public void failedSubscriptionIsUndoneAndReported() {
        // Stopping the feed server makes every feed read fail during the subscribe sync.
        data.api.stop();
        SyncResult result = follow(2, "c10-g100");
        assertEquals(0, CalendarSync.calendars(app).size());
        // The failed read is counted as one parse exception in the sync's stats.
        assertEquals(1, result.stats.numParseExceptions);
        // The start broadcast (1) is followed by the error broadcast (3), and no end broadcast (2)
        // is sent.
        assertEquals(Arrays.asList("1 2 c10-g100", "3 2 c10-g100"), broadcasts());
        assertEquals("", prefs().getString("tccPreferenceCalendarSelelected", null));
        assertEquals("", prefs().getString("tccPreferenceCalendarPending", null));
    }
}
