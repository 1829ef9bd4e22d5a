/*
 * Drives TorneiActivity under Robolectric on a tall screen, with Play Services shadowed as
 * present, and checks what its PartiteFragment and TorneiFragment pages show and which activities
 * their rows start. Each test builds the activity and then polls Screens.waitFor until the page it
 * reads counts as loaded. Only then does rows() flatten the adapter items into short strings for
 * comparison. Pages are looked up among the fragment manager's fragments by class and by their "p"
 * argument: "2" holds the previous matches and "1" the next ones. The calendar tests read sync
 * requests from ShadowContentResolver under the app's account, and read the calendar preferences,
 * after CalendarSync has run.
 */
package com.tcc.android.common.tccdb;

import com.tcc.android.common.PlayServicesPresent;
import android.Manifest;
import android.accounts.Account;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.calendar.CalendarSync;
import com.tcc.android.common.data.Loading;
import com.tcc.android.common.data.SeparatorHeadline;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.live.LiveActivity;
import com.tcc.android.common.premium.PremiumActivity;
import com.tcc.android.common.tccdb.data.Girone;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.data.Torneo;
import com.tcc.android.common.tccdb.items.TorneoItem;
import com.tcc.android.tmw.R;
import com.tcc.android.tmw.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stub.CalendarProviderStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tournaments screen (drawer entry "fixtures"): previous and next matches, the tournaments
 * list and one tournament's groups, following a group and subscribing it to the calendar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
public class TorneiActivityTest {

    /**
     * The tccdb data rule wraps every test; the names, ids and dates asserted below (Lega Alfa
     * with idt 10, groups 100 and 101, live id 501) are what the screens load while it is active.
     */
    @Rule
    public TccdbData.StandIn data = new TccdbData.StandIn();

    /**
     * Set in setUp from Robolectric; used to build intents, read strings and preferences, and
     * grant permissions.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered before each test so that calendar queries made by the screens and by
        // CalendarSync find a provider under CalendarContract.AUTHORITY.
        Robolectric.buildContentProvider(CalendarProviderStandIn.class).create(CalendarContract.AUTHORITY);
        // Called with the application before any activity is built, so every test starts from the
        // same CalendarSync setup.
        CalendarSync.initFirebase(app);
    }

    // ------------------------------------------------------------------ helpers

    static <T extends Fragment> T page(TorneiActivity a, Class<T> type, String p) {
        // The first fragment of the requested class whose "p" argument equals p is returned, and a
        // null p accepts any fragment of that class. When none is attached yet the result is null,
        // which shown() and loaded() accept, so the lookup can be polled.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && (p == null || p.equals(f.getArguments().getString("p")))) return type.cast(f);
        return null;
    }

    static RecyclerView.Adapter<?> shown(Fragment f) {
        // A missing fragment or a view not yet created gives null instead of throwing, so loaded()
        // can be polled before the page exists.
        if (f == null || f.getView() == null) return null;
        RecyclerView r = f.getView().findViewById(R.id.recycler_view);
        return r.getAdapter();
    }

    static boolean loaded(Fragment f) {
        RecyclerView.Adapter<?> a = shown(f);
        // An adapter that is not yet set, or is of another kind, counts as not loaded.
        if (!(a instanceof com.tcc.android.common.TCCRecyclerViewAdapter)) return false;
        List<TCCData> items = ((com.tcc.android.common.TCCRecyclerViewAdapter) a).getItems();
        // Loaded means at least one item and no Loading row; an empty list never counts as loaded,
        // so a page with no rows at all would make waitFor fail.
        return !items.isEmpty() && items.stream().noneMatch(i -> i instanceof Loading);
    }

    /** Rows as text: "# date" or "# text" for separators, "T name" for tournaments, "home-away" for matches. */
    static List<String> rows(Fragment f) {
        // Item types other than the five handled below add no string, so only headings,
        // tournaments, groups and matches are compared.
        List<String> out = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The cast throws unless the adapter is a TCCRecyclerViewAdapter, so call this only after
        // loaded() is true.
        for (TCCData d : ((com.tcc.android.common.TCCRecyclerViewAdapter) shown(f)).getItems()) {
            // A subhead with a date prints it as yyyy-MM-dd. A subhead without one prints its left
            // text, for example "# 2025/2026" for the season heading or "# Fase 1" for a phase.
            if (d instanceof SeparatorSubhead)
                out.add("# " + (((SeparatorSubhead) d).getDate() != null ? day.format(((SeparatorSubhead) d).getDate()) : ((SeparatorSubhead) d).getLeft()));
            else if (d instanceof SeparatorHeadline) out.add("## " + ((SeparatorHeadline) d).getLeft());
            else if (d instanceof Torneo) out.add("T " + ((Torneo) d).getNome());
            else if (d instanceof Girone) out.add("G " + ((Girone) d).getNome());
            else if (d instanceof Partita) out.add(((Partita) d).getSquadra1().getNome() + "-" + ((Partita) d).getSquadra2().getNome());
        }
        return out;
    }

    /**
     * The expected rows are relative to today, so the assertions do not depend on the run date.
     * For example, on 2025-03-01 day(-2) gives "2025-02-27", using the default time zone.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    TorneiActivity openTournament(String idt, String title) {
        // idt selects the tournament. title and subtitle together make the group screen's title,
        // asserted later as "Lega Alfa 2025/2026".
        Intent i = new Intent(app, TorneiActivity.class).putExtra("idt", idt).putExtra("title", title).putExtra("subtitle", "2025/2026");
        // setup() takes the activity through create, start, resume and visible; the lists fill in
        // afterwards, which is why the wait follows.
        TorneiActivity a = Robolectric.buildActivity(TorneiActivity.class, i).setup().get();
        // Only TorneiFragment is waited for; the match pages may still be loading when this
        // returns.
        assertTrue(Screens.waitFor(() -> loaded(page(a, TorneiFragment.class, null))));
        return a;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so the cast
     * result is null and the click that follows would throw.
     */
    static TorneoItem.TorneoItemViewHolder row(TorneiFragment f, int position) {
        RecyclerView r = f.getView().findViewById(R.id.recycler_view);
        return (TorneoItem.TorneoItemViewHolder) r.findViewHolderForAdapterPosition(position);
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * ShadowContentResolver records sync requests per account and authority, so this Account (the
     * title and package_name strings) must equal the one the screen syncs with, or getStatus shows
     * no requests.
     */
    Account account() {
        return new Account(app.getString(R.string.title), app.getString(R.string.package_name));
    }

    // ------------------------------------------------------------------ tests

    /** Drawer entry, no extras: previous matches newest first and next matches, each grouped by day and then by tournament. */
    @Test
    public void previousAndNextMatchesGroupedByDateAndTournament() {
        // No intent extras: the drawer form of the screen, with match pages for all tournaments.
        TorneiActivity a = Robolectric.buildActivity(TorneiActivity.class).setup().get();
        // The two match pages load independently, so both are waited for.
        assertTrue(Screens.waitFor(() -> loaded(page(a, PartiteFragment.class, "2")) && loaded(page(a, PartiteFragment.class, "1"))));

        Fragment previous = page(a, PartiteFragment.class, "2");
        // Newest first: yesterday comes before two days ago, and each day repeats its tournament
        // heading even though both days are Lega Alfa.
        assertEquals(Arrays.asList("# " + day(-1), "T Lega Alfa", "Delta-Eco", "# " + day(-2), "T Lega Alfa", "Aurora-Borea"), rows(previous));
        List<String> texts = Screens.texts(previous.getView());
        // The first day heading reads as the localized "yesterday" string rather than a date.
        assertEquals(app.getString(R.string.i18n_tccdb_yesterday), texts.get(0));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Delta", "1-1", "Eco", "Aurora", "2-1", "Borea")));

        // A header whenever the tournament changes from the previous match of the same day.
        Fragment next = page(a, PartiteFragment.class, "1");
        // On one day (today + 3) the tournaments run Alfa, Beta, Alfa, which gives three headings.
        // A heading is added whenever the tournament differs from the previous match, not once per
        // tournament.
        assertEquals(Arrays.asList("# " + day(3), "T Lega Alfa", "Cometa-Aurora", "T Coppa Beta", "Aurora-Delta", "T Lega Alfa", "Borea-Cometa"), rows(next));
        assertTrue(Screens.texts(next.getView()).containsAll(Arrays.asList("18:00", "20:45", "21:00")));
    }

    /** A match with a live id opens its live page, which loads it; a match without one opens nothing. */
    @Test
    public void liveMatchRowOpensItsLivePage() {
        TorneiActivity a = Robolectric.buildActivity(TorneiActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> loaded(page(a, PartiteFragment.class, "1"))));
        RecyclerView next = page(a, PartiteFragment.class, "1").getView().findViewById(R.id.recycler_view);

        // Position 2 is Cometa-Aurora: row 0 is the day heading and row 1 the tournament heading.
        next.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        // The title uses spaced " - " between the teams, unlike the "home-away" form of rows().
        assertEquals("501", live.getStringExtra("idlive"));
        assertEquals("Cometa - Aurora", live.getStringExtra("title"));
        // The started intent is run in a real LiveActivity to show that its idlive leads to
        // content naming the home team.
        LiveActivity page = Robolectric.buildActivity(LiveActivity.class, live).setup().get();
        assertTrue(Screens.waitFor(() -> Screens.texts(page.findViewById(R.id.recycler_view)).contains("Cometa")));

        // Position 4 is Aurora-Delta, after the Coppa Beta heading at 3.
        next.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The tournaments list by season; a tournament with groups opens its own screen with its groups, and a group opens its matchdays. */
    @Test
    public void tournamentsListWithItsGroups() {
        TorneiActivity list = Robolectric.buildActivity(TorneiActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> loaded(page(list, TorneiFragment.class, null))));
        TorneiFragment tornei = page(list, TorneiFragment.class, null);
        // Row 0 is the season subhead, so tournament rows start at position 1.
        assertEquals(Arrays.asList("# 2025/2026", "T Lega Alfa", "T Coppa Beta"), rows(tornei));

        // Position 1 is Lega Alfa, whose id is 10.
        row(tornei, 1).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(TorneiActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("10", open.getStringExtra("idt"));
        assertEquals("Lega Alfa", open.getStringExtra("title"));

        TorneiActivity a = Robolectric.buildActivity(TorneiActivity.class, open).setup().get();
        assertTrue(Screens.waitFor(() -> loaded(page(a, TorneiFragment.class, null))));
        TorneiFragment groups = page(a, TorneiFragment.class, null);
        // With a tournament id the page lists stage headline, phase subhead and then groups, so
        // Girone A is at 2 and Girone B at 3.
        assertEquals(Arrays.asList("## Stagione regolare", "# Fase 1", "G Girone A", "G Girone B"), rows(groups));
        // As asserted, a group's codice is its name, phase and stage in capitals joined by " - ".
        assertEquals("GIRONE A - FASE 1 - STAGIONE REGOLARE", ((Girone) groups.adapter.getItem(2)).getCodice());
        assertEquals("Lega Alfa", a.getSupportActionBar().getTitle());
        // The match pages of one tournament list only its matches.
        assertTrue(Screens.waitFor(() -> loaded(page(a, PartiteFragment.class, "1"))));
        // Only Lega Alfa's matches appear: Aurora-Delta of Coppa Beta is gone, so Borea-Cometa
        // follows Cometa-Aurora with no second tournament heading.
        assertEquals(Arrays.asList("# " + day(3), "T Lega Alfa", "Cometa-Aurora", "Borea-Cometa"), rows(page(a, PartiteFragment.class, "1")));

        row(groups, 2).itemView.performClick();
        Intent girone = shadowOf(a).getNextStartedActivity();
        assertEquals(GironeActivity.class.getName(), girone.getComponent().getClassName());
        assertEquals("100", girone.getStringExtra("idg"));
        // The tournament title and the season subtitle are joined by a space, while the group name
        // becomes the subtitle.
        assertEquals("Lega Alfa 2025/2026", girone.getStringExtra("title"));
        assertEquals("Girone A", girone.getStringExtra("subtitle"));
        assertEquals(2, girone.getIntExtra("totale", 0));
        assertEquals(1, girone.getIntExtra("attuale", 0));
        assertEquals(1, girone.getIntExtra("classifica", 0));
    }

    /** Extras without a tournament id (title only): the whole tournaments list under that title. */
    @Test
    public void extrasWithoutATournamentIdShowAllTournaments() {
        Intent i = new Intent(app, TorneiActivity.class).putExtra("title", "Tornei").putExtra("subtitle", "2025/2026");
        TorneiActivity a = Robolectric.buildActivity(TorneiActivity.class, i).setup().get();
        assertTrue(Screens.waitFor(() -> loaded(page(a, TorneiFragment.class, null))));
        assertEquals(Arrays.asList("# 2025/2026", "T Lega Alfa", "T Coppa Beta"), rows(page(a, TorneiFragment.class, null)));
        assertEquals("Tornei", a.getSupportActionBar().getTitle());
    }

    /** A load that ends after the screen has gone leaves the detached page alone. */
    @Test
    public void aLoadEndingAfterTheScreenHasGoneIsDropped() {
        ActivityController<TorneiActivity> c = Robolectric.buildActivity(TorneiActivity.class).setup();
        TorneiFragment tornei = page(c.get(), TorneiFragment.class, null);
        // The task is created against the attached fragment, then finished by hand after the
        // activity is destroyed. The test passes if onPostExecute throws nothing and the fragment
        // stays detached.
        TorneiFragment.TorneiAsyncTask load = tornei.new TorneiAsyncTask(tornei, 0, false);
        // The full lifecycle teardown detaches the fragment before the late result arrives.
        c.pause().stop().destroy();
        load.onPostExecute(null);
        assertNull(tornei.getActivity());
    }

    /** Following a group stores its id in tccPreferenceGironi; tapping again unfollows it. */
    @Test
    public void followingAGroupIsStoredInThePreference() {
        TorneiActivity a = openTournament("10", "Lega Alfa");
        TorneiFragment groups = page(a, TorneiFragment.class, null);

        // Row 3 is Girone B, group id 101.
        row(groups, 3).selectedIcon.performClick();
        // With one followed group the preference holds just its id.
        assertEquals("101", prefs().getString("tccPreferenceGironi", null));
        Screens.waitFor(() -> true);
        assertTrue(row(groups, 3).selectedIcon.isSelected());

        row(groups, 3).selectedIcon.performClick();
        // Unfollowing the only group leaves an empty string, not a removed key.
        assertEquals("", prefs().getString("tccPreferenceGironi", null));
    }

    /** Calendar icon of a group, permission granted: a sync of that group is asked for, the row shows it pending, and the sync's broadcast refreshes the row. */
    @Test
    public void subscribingAGroupSyncsItsCalendarAndRefreshesTheRow() {
        // Granted up front so the calendar click goes straight to the sync instead of asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        TorneiActivity a = openTournament("10", "Lega Alfa");
        TorneiFragment groups = page(a, TorneiFragment.class, null);
        // Row 2 is Girone A, group 100 of tournament 10.
        assertEquals(View.VISIBLE, row(groups, 2).calendarIcon.getVisibility());

        row(groups, 2).calendarIcon.performClick();
        Screens.waitFor(() -> true);
        ShadowContentResolver.Status sync = ShadowContentResolver.getStatus(account(), CalendarContract.AUTHORITY);
        assertEquals(1, sync.syncRequests);
        assertEquals(2, sync.syncExtras.getInt("type"));
        // As asserted, the id is "c" with the tournament id, then "-g" with the group id, and a
        // subscription carries type 2.
        assertEquals("c10-g100", sync.syncExtras.getString("id"));
        // The id stays in the pending preference while the sync is outstanding, and during that
        // time the row shows its spinner in place of the icon.
        assertEquals("c10-g100", prefs().getString("tccPreferenceCalendarPending", null));
        assertEquals(View.VISIBLE, row(groups, 2).loading.getVisibility());
        assertEquals(View.GONE, row(groups, 2).calendarIcon.getVisibility());

        // Running the requested sync ends with the row back to its icon, now selected, and one
        // calendar present.
        CalendarSync.runRequested(app);
        Screens.waitFor(() -> true);
        assertEquals(1, CalendarSync.calendars(app).size());
        assertEquals(View.GONE, row(groups, 2).loading.getVisibility());
        assertEquals(View.VISIBLE, row(groups, 2).calendarIcon.getVisibility());
        assertTrue(row(groups, 2).calendarIcon.isSelected());
    }

    /** A whole tournament in the calendar whose id starts with this one's (100, 10) leaves this one's groups free to subscribe. */
    @Test
    public void anotherTournamentsCalendarLeavesTheseGroupsFree() {
        // "c100" begins with "c10", this tournament's prefix, so the check must compare whole ids
        // for Lega Alfa's groups to stay enabled.
        prefs().edit().putString("tccPreferenceCalendarSelelected", "c100").commit();
        TorneiActivity a = openTournament("10", "Lega Alfa");
        assertTrue(row(page(a, TorneiFragment.class, null), 2).calendarIcon.isEnabled());
    }

    /** An unpaid user who already has one calendar is sent to PremiumActivity for a second one; nothing is synced. */
    @Test
    public void secondCalendarOfAnUnpaidUserOpensPremium() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Girone A is already selected and synced, so subscribing Girone B would be a second
        // calendar.
        prefs().edit().putString("tccPreferenceCalendarSelelected", "c10-g100").putString("tccPreferenceCalendarSynced", "c10-g100").commit();
        TorneiActivity a = openTournament("10", "Lega Alfa");
        TorneiFragment groups = page(a, TorneiFragment.class, null);

        // Row 3 is Girone B.
        row(groups, 3).calendarIcon.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), next.getComponent().getClassName());
        // With the third argument true, getStatus gives a fresh status rather than null when
        // nothing was requested, so zero requests can be asserted.
        assertEquals(0, ShadowContentResolver.getStatus(account(), CalendarContract.AUTHORITY, true).syncRequests);
        // The selection is unchanged: the gate stops the subscription before any preference is
        // written.
        assertEquals("c10-g100", prefs().getString("tccPreferenceCalendarSelelected", null));

        // Unsubscribing is never gated.
        row(groups, 2).calendarIcon.performClick();
        // Tapping the already subscribed Girone A sends a sync of type 1, without passing through
        // PremiumActivity.
        assertEquals(1, ShadowContentResolver.getStatus(account(), CalendarContract.AUTHORITY).syncExtras.getInt("type"));
    }

    /** Without the calendar permission it is asked for; a denial shows a message, a grant replays the subscription. */
    @Test
    public void calendarPermissionIsAskedForFirst() {
        TorneiActivity a = openTournament("10", "Lega Alfa");
        TorneiFragment groups = page(a, TorneiFragment.class, null);

        // No permission has been granted in this test, so the click starts the system request
        // instead of a sync.
        row(groups, 2).calendarIcon.performClick();
        answerPermissionRequest(a, PackageManager.PERMISSION_DENIED);
        assertEquals(app.getString(R.string.i18n_calendar_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowContentResolver.getStatus(account(), CalendarContract.AUTHORITY, true).syncRequests);

        row(groups, 2).calendarIcon.performClick();
        // After the grant the subscription is replayed with no second click on the icon.
        answerPermissionRequest(a, PackageManager.PERMISSION_GRANTED);
        ShadowContentResolver.Status sync = ShadowContentResolver.getStatus(account(), CalendarContract.AUTHORITY);
        assertEquals(1, sync.syncRequests);
        assertEquals("c10-g100", sync.syncExtras.getString("id"));
    }

    /** Answers the system's permission dialog as the user would, through the activity's result path. */
    void answerPermissionRequest(TorneiActivity a, int answer) {
        // Under Robolectric the permission request appears as a started activity; its names extra
        // must list write before read.
        Intent request = shadowOf(a).getNextStartedActivity();
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Arrays.asList(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), Arrays.asList(names));
        int[] results = new int[names.length];
        Arrays.fill(results, answer);
        // The grant is applied to the app before the result is delivered, so the replayed
        // subscription's own permission check passes.
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(names);
        // The answer comes back through the activity-result path with the standard
        // permission-request extras, one result per name.
        shadowOf(a).receiveResult(request, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }
}
