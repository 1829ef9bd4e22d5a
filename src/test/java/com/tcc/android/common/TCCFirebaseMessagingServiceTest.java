/*
 * Tests delivering Firebase push messages to TCCFirebaseMessagingService under Robolectric, then
 * inspecting the shadow NotificationManager for the notification that was posted. Each test builds
 * a data-only RemoteMessage from key/value pairs and hands it to a freshly created service. It
 * then checks the notification's title and text, its channel and that channel's sound, its small
 * icon, and the Intent its content PendingIntent would start. The ApiStandIn is started before and
 * stopped after every test, because the article reader and the image loading fetch from it.
 */
package com.tcc.android.common;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.Settings;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.tcc.android.common.articles.ArticleFragment;
import com.tcc.android.common.articles.ReadArticleActivity;
import com.tcc.android.common.live.LiveActivity;
import com.tcc.android.common.media.ListGalleriesActivity;
import com.tcc.android.common.radio.RadioActivity;
import com.tcc.android.tmw.R;
import com.tcc.android.tmw.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import stub.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages delivered to TCCFirebaseMessagingService and the notifications it posts. */
@RunWith(RobolectricTestRunner.class)
public class TCCFirebaseMessagingServiceTest {

    /**
     * Shared by all tests; Robolectric resets the application and its notifications between tests,
     * so ids can repeat across tests.
     */
    final Context app = RuntimeEnvironment.getApplication();
    final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    ApiStandIn api;

    @Before
    public void startApi() throws Exception {
        api = new ApiStandIn().start();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /**
     * Pairs up the varargs as key, value, key, value; the loop stops while i + 1 is still in
     * range, so an odd trailing key is dropped and a call with no arguments yields a message with
     * no data.
     */
    static RemoteMessage message(String... keyValues) {
        RemoteMessage.Builder b = new RemoteMessage.Builder("123456789012@fcm.googleapis.com");
        for (int i = 0; i + 1 < keyValues.length; i += 2) b.addData(keyValues[i], keyValues[i + 1]);
        return b.build();
    }

    static void deliver(RemoteMessage m) {
        // Runs onMessageReceived on the calling (main) thread right after onCreate, so everything
        // the service posts synchronously is visible as soon as this returns.
        Robolectric.buildService(TCCFirebaseMessagingService.class).create().get().onMessageReceived(m);
    }

    /** Delivered off the main thread, as Firebase does, where the service also loads the image. */
    static void deliverOnWorker(RemoteMessage m) throws InterruptedException {
        // The service is created on the test thread first, because Robolectric builds services on
        // the main looper; only the message handling moves to the worker.
        TCCFirebaseMessagingService s = Robolectric.buildService(TCCFirebaseMessagingService.class).create().get();
        Thread t = new Thread(() -> s.onMessageReceived(m));
        t.start();
        // Waits at most ten seconds; if the worker is still busy the test carries on and the later
        // assertions fail rather than hang.
        t.join(10000);
    }

    Notification posted(int id) {
        Notification n = shadowOf(nm).getNotification(id);
        // On failure the message lists every posted notification, which shows the id that was used
        // instead.
        assertNotNull("notification " + id + " in " + shadowOf(nm).getAllNotifications(), n);
        return n;
    }

    static Intent opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    String soundOf(Notification n) {
        // The sound belongs to the notification's channel, so the channel must already exist; a
        // silent channel returns null here.
        android.net.Uri uri = nm.getNotificationChannel(n.getChannelId()).getSound();
        if (uri == null) return null;
        // Sounds that are not app resources, such as the system default notification sound, are
        // compared by their full URI string.
        if (!uri.getScheme().equals("android.resource")) return uri.toString();
        assertEquals(app.getPackageName(), uri.getAuthority());
        // For an android.resource URI the last path segment is the numeric resource id, turned
        // back into its entry name, e.g. "sound_match".
        return app.getResources().getResourceEntryName(Integer.parseInt(uri.getLastPathSegment()));
    }

    @Test
    public void firebaseStartsWithTheAppsOptions() {
        ProviderInfo info = new ProviderInfo();
        info.authority = app.getPackageName() + ".firebaseinitprovider";
        // Creating the init provider with the app's authority is what makes Firebase build its
        // default FirebaseApp from the app's resources.
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create(info);

        try {
            assertEquals(app.getString(R.string.google_app_id), FirebaseApp.getInstance().getOptions().getApplicationId());
            assertNotNull(FirebaseMessaging.getInstance());
        } finally {
            FirebaseApp.getInstance().delete();  // static: leave no app to the tests after this one
        }
    }

    @Test
    public void aGoalPostsANotificationThatOpensTheMatch() {
        deliver(message("type", "match-goal", "idcontent", "77", "title", "Aurora - Borea", "description", "Gol di Amato"));

        // The id joins a per-type base and idcontent: match 2000000 + 77 gives 2000077, matching
        // the article (4000000 + 201) and radio (3000000 + 5) cases below.
        Notification n = posted(2000077);
        assertEquals("Aurora - Borea", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gol di Amato", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("match-generic", n.getChannelId());
        assertEquals("Partite", String.valueOf(nm.getNotificationChannel("match-generic").getName()));
        assertEquals("sound_match", soundOf(n));
        assertEquals(R.drawable.ic_notify_whistle, n.getSmallIcon().getResId());
        Intent i = opens(n);
        assertEquals(LiveActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("77", i.getStringExtra("idlive"));
        assertEquals("Aurora - Borea", i.getStringExtra("title"));
    }

    @Test
    public void aVarDecisionHasItsOwnChannelSoundAndIcon() {
        // Only the description differs from the goal test, so the description alone moves the
        // notification to the VAR channel, sound and icon.
        deliver(message("type", "match-goal", "idcontent", "77", "title", "Aurora - Borea", "description", "Gol annullato (VAR)"));

        Notification n = posted(2000077);
        assertEquals("match-var", n.getChannelId());
        assertEquals("Partite VAR", String.valueOf(nm.getNotificationChannel("match-var").getName()));
        assertEquals("sound_var", soundOf(n));
        assertEquals(R.drawable.ic_notify_var, n.getSmallIcon().getResId());
    }

    @Test
    public void anArticleOpensTheReaderOnIt() {
        deliver(message("type", "article-top", "idcontent", "201", "title", "Mercato", "description", "Colpo in attacco"));

        Notification n = posted(4000201);
        assertEquals("Mercato", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("article-generic", n.getChannelId());
        assertEquals("sound_other", soundOf(n));
        assertEquals(R.drawable.ic_notif_article, n.getSmallIcon().getResId());
        Intent i = opens(n);
        assertEquals(ReadArticleActivity.class.getName(), i.getComponent().getClassName());
        // The ids list holds one entry, the app's domain string joined to the content id by a
        // dash, and sec carries the message's description.
        assertEquals(List.of(app.getString(R.string.domain) + "-201"), i.getStringArrayListExtra("ids"));
        assertEquals(List.of("Colpo in attacco"), i.getStringArrayListExtra("sec"));
        assertEquals(0, i.getIntExtra("position", -1));
        // the reader asks the article back end for that id and shows the article's text
        ReadArticleActivity reader = Robolectric.buildActivity(ReadArticleActivity.class, i).setup().get();
        ArticleFragment page = (ArticleFragment) reader.pagerAdapter.getAllRegisteredFragment().get(0);
        assertTrue(Screens.waitFor(() -> Screens.texts(page.recyclerView).contains("La Borea segue due attaccanti per gennaio.")));
    }

    @Test
    public void aRadioStartOpensTheRadio() {
        deliver(message("type", "radio-start", "idcontent", "5", "title", "In onda", "description", "Il pomeriggio"));

        Notification n = posted(3000005);
        assertEquals("radio-generic", n.getChannelId());
        assertEquals("sound_other", soundOf(n));
        assertEquals(R.drawable.ic_radio, n.getSmallIcon().getResId());
        assertEquals(RadioActivity.class.getName(), opens(n).getComponent().getClassName());
    }

    @Test
    public void aNewAlbumOpensTheGalleriesWithTheDefaultSound() {
        // An idcontent of "x" is not a number and no description is given; the expected id is the
        // bare album base 1000000 and the text stays null.
        deliver(message("type", "album-new", "idcontent", "x", "title", "Nuove foto"));

        Notification n = posted(1000000);
        assertEquals("Nuove foto", n.extras.getString(Notification.EXTRA_TITLE));
        assertNull(n.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals("album-generic", n.getChannelId());
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI.toString(), soundOf(n));
        assertEquals(ListGalleriesActivity.class.getName(), opens(n).getComponent().getClassName());
    }

    @Test
    public void otherMessagesPostNothing() {
        // "match-card" and plain "article" are types the service ignores, and the last two
        // messages have no type at all.
        deliver(message("type", "match-card", "idcontent", "77", "title", "t", "description", "d"));
        deliver(message("type", "article", "idcontent", "1", "title", "t", "description", "d"));
        deliver(message("title", "no type"));
        deliver(message());

        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void aCalendarMessageResyncsTheCalendarsAndPostsNothing() {
        deliver(message("type", "calendar-update"));

        // The expected sync account is built from the app's title and package_name strings;
        // exactly one sync request must reach the calendar authority.
        Account account = new Account(app.getString(R.string.title), app.getString(R.string.package_name));
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, CalendarContract.AUTHORITY);
        assertNotNull(status);
        assertEquals(1, status.syncRequests);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void withTheSoundSettingOffTheChannelIsSilent() {
        // commit writes synchronously, so the setting is already in place when the service creates
        // the channel and decides its sound.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("tccPreferenceLiveNotificationAudio", false).commit();
        deliver(message("type", "match-start", "idcontent", "78", "title", "Cometa - Aurora", "description", "Si parte"));

        assertNull(soundOf(posted(2000078)));
    }

    /**
     * Both messages carry the same image URL; the match expects it as the large icon, the article
     * expects the custom collapsed and expanded layouts instead.
     */
    @Test
    public void offTheMainThreadTheImageIsShown() throws InterruptedException {
        String img = "https://tmw.photos.v1.media-api.example/img/t1.png";
        deliverOnWorker(message("type", "match-end", "idcontent", "77", "title", "Aurora - Borea", "description", "Finale", "image", img));
        deliverOnWorker(message("type", "article-highlights", "idcontent", "9", "title", "Sintesi", "description", "Gol", "image", img));

        Notification match = posted(2000077);
        assertNotNull(match.getLargeIcon());
        Notification article = posted(4000009);
        assertNull(article.getLargeIcon());
        assertEquals(R.layout.custom_notification_layout, article.contentView.getLayoutId());
        assertEquals(R.layout.custom_notification_expended_layout, article.bigContentView.getLayoutId());
        // At least two fetches of the image path are expected, one per message, so a single shared
        // fetch would fail this check.
        assertTrue(api.requests().stream().filter(r -> r.path().equals("/img/t1.png")).count() >= 2);
    }
}
