/*
 * Tests the radio screens and RadioService under Robolectric, using a schedule and a podcast list
 * written to a temporary directory before each test. Today's two programmes split the day at noon,
 * so exactly one is on air at any hour, and onAirTitle works out which one from the current clock.
 * Service tests start RadioService through a ServiceController, because Robolectric only records
 * startService. They then wait, moving the shadow clock forward, until the player is ready. The
 * screens learn the service state from local broadcasts and from binding. The helpers find a
 * button by its text, today's schedule page, and the programme titles in an adapter.
 */
package com.tcc.android.common.radio;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.media.data.Audio;
import com.tcc.android.tmw.R;
import com.tcc.android.tmw.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stub.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The radio: weekly schedule, the streaming service and its state on the screens, a programme's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class RadioActivityTest {

    /** Today in the feed's numbering, Monday 1 ... Sunday 7. */
    static final int TODAY = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;

    /**
     * One image URL serves as every thumbnail.
     */
    static final String IMG = "https://tmw.photos.v1.media-api.example/img/r.png";

    private final File data = new File(System.getProperty("java.io.tmpdir"), "radio-" + UUID.randomUUID());
    @Rule public ApiStandIn api = new ApiStandIn(data);

    /**
     * Two programmes today (one before noon, one after, so one is on air; the evening one has no thumbnail),
     * one on another day, one podcast.
     */
    @Before
    public void writeData() throws IOException {
        data.mkdirs();
        // Mattina runs 00:00-12:00 and Sera 12:00-00:00, covering all of today; Domani falls on
        // TODAY % 7 + 1, which wraps Sunday to Monday, for example 7 % 7 + 1 = 1.
        Files.writeString(new File(data, "radio.txt").toPath(),
                "title: Mattina\ndescription: Notizie\nlong_description: Notizie e ospiti\ndays: " + TODAY
                        + "\nstart: 00:00\nend: 12:00\nida: P1\nthumb: " + IMG + "\n\n"
                        + "title: Sera\ndescription: Il meglio\ndays: " + TODAY + "\nstart: 12:00\nend: 00:00\nreplica: 1\n\n"
                        + "title: Domani\ndescription: Altro giorno\ndays: " + (TODAY % 7 + 1) + "\nstart: 08:00\nend: 10:00\nthumb: " + IMG + "\n");
        // The podcast's ida P1 matches Mattina's, which ties it to that programme's page; its
        // archive is radio.
        Files.writeString(new File(data, "audio.txt").toPath(),
                "id: 1\nalbum: Mattina\narchive: radio\nida: P1\ndescription: La puntata di ieri\n"
                        + "url: https://tmw.radio.v1.feeds.example/podcast/1.mp3\ndate: today-1 10:00\nduration: 60\nthumb: " + IMG + "\n");
    }

    @After
    public void deleteData() {
        // Files go first because File.delete removes only an empty directory.
        for (File f : data.listFiles()) f.delete();
        data.delete();
    }

    static String onAirTitle() {
        // The noon split matches the schedule: hour 11 gives Mattina, hour 12 gives Sera.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? "Mattina" : "Sera";
    }

    /**
     * Runs the main looper and moves the clock on (the player's thread waits on it) until cond holds;
     * the clock then stands, so the stand-in's short stream stays playing.
     */
    static boolean waitPlaying(BooleanSupplier cond) {
        return Screens.waitFor(() -> {
            // The condition is checked before the clock moves, so the clock advances only while
            // the condition still fails.
            if (cond.getAsBoolean()) return true;
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            return false;
        });
    }

    /**
     * Depth-first search for the first Button whose text matches exactly; it returns null if the
     * tree has none.
     */
    static Button button(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) return (Button) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        return null;
    }

    static RadioFragment todayPage(RadioActivity activity) {
        // The pager creates pages asynchronously, so this waits for the fragment whose isToday
        // argument is true; if the wait times out, get() below throws.
        Screens.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RadioFragment && f.getArguments().getBoolean("isToday")));
        return (RadioFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RadioFragment && f.getArguments().getBoolean("isToday")).findFirst().get();
    }

    static List<String> titles(RadioAdapter adapter) {
        List<String> out = new ArrayList<>();
        // Only Programma rows are collected; the adapter's other TCCData rows are skipped.
        for (TCCData d : adapter.getItems()) if (d instanceof Programma) out.add(((Programma) d).getTitle());
        return out;
    }

    /** RadioService as Android runs it after the play button's startService. */
    static ServiceController<RadioService> runService(Intent start) {
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1; a later call with id
        // 2 counts as a second start.
        ServiceController<RadioService> controller = Robolectric.buildService(RadioService.class, start).create().startCommand(0, 1);
        // The player's readiness is asserted here, so callers get a service that is already
        // playing.
        assertTrue(waitPlaying(() -> controller.get().playbackState == Player.STATE_READY));
        return controller;
    }

    @Test
    public void scheduleOpensOnTodayWithTodaysProgrammes() {
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Seven pages, one per weekday; pages are zero-based and TODAY starts at Monday 1, so
        // Wednesday gives TODAY 3 and page 2.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(TODAY - 1, pager.getCurrentItem());

        RadioFragment today = todayPage(activity);
        // Only the two programmes set for today appear; Domani is on another page.
        assertTrue(Screens.waitFor(() -> titles(today.adapter).size() == 2));
        assertEquals(List.of("Mattina", "Sera"), titles(today.adapter));
        // highlightPosition is the adapter index of the programme marked as on air.
        Programma onAir = (Programma) today.adapter.getItem(today.highlightPosition);
        assertEquals(onAirTitle(), onAir.getTitle());
        assertTrue(onAir.isOnline());
        // Sera's replica flag shows as REPLICA after its time range.
        assertTrue(Screens.texts(today.recyclerView).contains("12:00-00:00 REPLICA"));
    }

    @Test
    public void playStartsTheServiceWhoseStateTheScreenShowsAndStopStopsIt() {
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).setup().get();
        button(activity.getWindow().getDecorView(), "Play").performClick();
        // The Play click only records a service start; nothing runs until runService below.
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(RadioService.class.getName(), start.getComponent().getClassName());

        ServiceController<RadioService> service = runService(start);
        assertEquals(activity.getString(R.string.radio_stream),
                service.get().player.getCurrentMediaItem().playbackProperties.uri.toString());
        // The service goes to the foreground with notification id 9999, and the notification title
        // is the radio name.
        assertEquals(9999, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(activity.getString(R.string.radio_name),
                shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentTitle().toString());
        // barreImage appears once the screen sees the service playing.
        assertTrue(Screens.waitFor(() -> activity.barreImage.getVisibility() == View.VISIBLE));

        // Any stop already recorded is discarded, so the next read returns the one caused by the
        // Stop click.
        shadowOf(activity).getNextStoppedService();
        button(activity.getWindow().getDecorView(), "Stop").performClick();
        assertEquals(RadioService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        // The stop is only recorded, so the service is destroyed by hand; the screen must then
        // hide barreImage, and the service's scheduler must be shut down.
        service.destroy();
        assertTrue(Screens.waitFor(() -> activity.barreImage.getVisibility() == View.GONE));
        assertTrue(service.get().scheduler.isShutdown());
    }

    @Test
    public void aSecondStartCommandReleasesThePlayerItReplaces() {
        ServiceController<RadioService> service = runService(new Intent(RuntimeEnvironment.getApplication(), RadioService.class));
        SimpleExoPlayer first = service.get().player;
        // A second start replaces the player, and the old instance reporting STATE_IDLE shows it
        // was released.
        service.startCommand(0, 2);
        assertEquals(Player.STATE_IDLE, first.getPlaybackState());
        service.destroy();
    }

    @Test
    public void statusBroadcastsShowAsText() {
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).setup().get();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // The message is sent as a string; the screen shows 2 as Buffering... and -1 as the
        // connection error text.
        broadcasts.sendBroadcast(new Intent(RadioService.SERIVE_RESULT).putExtra(RadioService.SERIVE_MESSAGE, "2"));
        // waitFor with an always-true condition runs the main looper once so the receiver handles
        // the broadcast.
        Screens.waitFor(() -> true);
        assertEquals("Buffering...", activity.statusView.getText().toString());
        broadcasts.sendBroadcast(new Intent(RadioService.SERIVE_RESULT).putExtra(RadioService.SERIVE_MESSAGE, "-1"));
        Screens.waitFor(() -> true);
        assertEquals(activity.getString(R.string.error_connection), activity.statusView.getText().toString());
    }

    @Test
    public void programmeOpensItsPageWithDescriptionAndPodcasts() {
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).setup().get();
        RadioFragment today = todayPage(activity);
        assertTrue(Screens.waitFor(() -> titles(today.adapter).size() == 2));
        Screens.waitFor(() -> today.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // Adapter position 0 is Mattina, the programme whose ida links the podcast.
        today.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgrammaActivity.class.getName(), next.getComponent().getClassName());

        ProgrammaActivity programma = Robolectric.buildActivity(ProgrammaActivity.class, next).setup().get();
        ViewPager pager = programma.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The programme screen has two pages and opens on index 1.
        assertEquals(1, pager.getCurrentItem());
        List<ProgrammaFragment> pages = new ArrayList<>();
        assertTrue(Screens.waitFor(() -> {
            // Each poll clears the list first, so a retry does not add the same fragments twice;
            // the wait ends when both pages have items and no loading row.
            pages.clear();
            programma.getSupportFragmentManager().getFragments().forEach(f -> pages.add((ProgrammaFragment) f));
            return pages.size() == 2 && pages.stream().allMatch(p -> p.adapter != null && !p.adapter.getItems().isEmpty()
                    && !p.adapter.isLoadingVisible());
        }));
        for (ProgrammaFragment page : pages) {
            // Item 0 of each page is the programme itself, carrying the short description.
            Programma header = (Programma) page.adapter.getItem(0);
            assertEquals("Notizie", header.getDescription());
            if (page.getArguments().getBoolean("isDescription")) {
                assertEquals("Notizie e ospiti", header.getLongDescription());
            } else {
                // On the podcast page, item 1 is the episode linked through ida P1.
                assertEquals("La puntata di ieri", ((Audio) page.adapter.getItem(1)).getDescription());
            }
        }
    }

    @Test
    public void brandScreenStartedDirectlyShowsTheServiceState() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<RadioService> service = runService(new Intent(app, RadioService.class));
        ComponentName name = new ComponentName(app, RadioService.class);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = name;
        // RadioBrandActivity is given two things: the service listed as running, and a bind to it
        // answered with the service's own binder.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.get().onBind(null));

        RadioBrandActivity brand = Robolectric.buildActivity(RadioBrandActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> brand.barreImage.getVisibility() == View.VISIBLE));
        // The subtitle follows the programme on air; String.valueOf turns a null subtitle into
        // text, so the wait keeps polling instead of throwing.
        assertTrue(Screens.waitFor(() -> onAirTitle().contentEquals(String.valueOf(brand.getSupportActionBar().getSubtitle()))));
        service.destroy();
        // Destroying the service must hide barreImage on this screen too.
        assertTrue(Screens.waitFor(() -> brand.barreImage.getVisibility() == View.GONE));
    }
}
