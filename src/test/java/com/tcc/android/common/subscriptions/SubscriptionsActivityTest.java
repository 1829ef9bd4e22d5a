/*
 * Robolectric tests of SubscriptionsActivity, run against an ApiStandIn that is started before
 * each test on a temporary folder holding a subscriptions.txt catalogue. A test first registers a
 * push token with some types, then opens the activity with an "attuale" extra and waits until
 * every SubscriptionsFragment has finished loading. It then reads rows through the adapter's items
 * and the RecyclerView's view holders. Dialog tests click a row, tick one item in the latest
 * AlertDialog and press confirm or cancel, then compare the subscribe and unsubscribe requests
 * ApiStandIn recorded with the per-token list it keeps.
 */
package com.tcc.android.common.subscriptions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tcc.android.common.TCCFirebaseUtil;
import com.tcc.android.common.articles.ArticleSubscriptionsFragment;
import com.tcc.android.common.live.LiveSubscriptionsFragment;
import com.tcc.android.common.radio.RadioSubscription;
import com.tcc.android.common.radio.RadioSubscriptionsFragment;
import com.tcc.android.tmw.R;
import com.tcc.android.tmw.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stub.ApiStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification subscriptions screen: its tabs, rows, dialog and the push back end's subscriptions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SubscriptionsActivityTest {

    /**
     * Prefix for the catalogue's thumb values; Cerere gets no thumb line, which
     * aRowReboundToASubscriptionWithoutThumbShowsNoImage depends on.
     */
    static final String IMG = "https://tmw.photos.v1.media-api.example/";

    /**
     * The rule makes a new root before each test and deletes it afterwards, so every test starts
     * with a freshly written catalogue and no recorded requests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    public ApiStandIn api;
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startApi() throws IOException {
        // Records are blocks of "key: value" lines separated by a blank line: one article, three
        // live and one radio subscription. Cerere has a single type and no thumb. Aurora and Borea
        // each carry the start, goal and end types that the live dialog offers as items 0, 1 and
        // 2.
        Files.writeString(new File(dir.getRoot(), "subscriptions.txt").toPath(),
                "type: article\ngroup: Notizie\nname: Principali\ntypes: article-top-tmw,article-highlights-tmw\nthumb: " + IMG + "a.png\ndesc: Del giorno\n\n"
                        + "type: live\ngroup: Squadre\nname: Aurora\ntypes: match-start-t1,match-goal-t1,match-end-t1\nthumb: " + IMG + "t1.png\ndesc: Partite\n\n"
                        + "type: live\ngroup: Squadre\nname: Borea\ntypes: match-start-t2,match-goal-t2,match-end-t2\nthumb: " + IMG + "t2.png\ndesc: Partite\n\n"
                        + "type: live\ngroup: Squadre\nname: Cerere\ntypes: match-start-t3\ndesc: Partite\n\n"
                        + "type: radio\ngroup: Radio\nname: Diretta\ntypes: radio-start-tmw\nthumb: " + IMG + "r.png\ndesc: Programmi\n");
        // ApiStandIn is given the folder only after the catalogue has been written.
        api = new ApiStandIn(dir.getRoot()).start();
    }

    @After
    public void stopApi() {
        // Stopping after each test lets the next test start its own ApiStandIn.
        api.stop();
    }

    /** A device whose token the back end knows, with these types already subscribed. */
    void registered(String types) {
        // The send must succeed so that the back end knows "tok-1". It also becomes the first push
        // request, which is why every pushCalls list after registered(...) begins with this
        // subscribe.
        TCCFirebaseUtil.registerToken(app, "tok-1");
        assertTrue(TCCFirebaseUtil.sendSubscriptionToBackend(app, "tmw", "subscribe", "tok-1", types));
    }

    /**
     * The tests show that 1 opens on the first page and 2 on the second. setup() runs the activity
     * through create, start and resume before the wait.
     */
    static SubscriptionsActivity open(int attuale) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SubscriptionsActivity.class).putExtra("attuale", attuale);
        SubscriptionsActivity a = Robolectric.buildActivity(SubscriptionsActivity.class, i).setup().get();
        // A fragment passes the wait once its list is loaded, or once its task has ended without a
        // list. This keeps assertions from racing the load, and it also lets a failed load
        // through.
        Screens.waitFor(() -> a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SubscriptionsFragment)
                .allMatch(f -> ((SubscriptionsFragment) f).subscriptions != null || !((SubscriptionsFragment) f).isAsyncTaskPendingOrRunning()));
        return a;
    }

    static SubscriptionsFragment tab(SubscriptionsActivity a, Class<? extends Fragment> kind) {
        // get() throws if the activity never created a tab of that kind.
        return (SubscriptionsFragment) a.getSupportFragmentManager().getFragments().stream().filter(kind::isInstance).findFirst().get();
    }

    /** The shown row of the named subscription. */
    static View row(SubscriptionsFragment f, String name) {
        // Positions in the adapter match positions in the RecyclerView, so the index of the
        // matching item finds its view holder. The tall h2000dp qualifier keeps every row laid
        // out; otherwise findViewHolderForAdapterPosition would return null.
        List<?> items = f.adapter.getItems();
        for (int i = 0; i < items.size(); i++)
            if (items.get(i) instanceof Subscription && name.equals(((Subscription) items.get(i)).getName()))
                return f.recyclerView.findViewHolderForAdapterPosition(i).itemView;
        throw new AssertionError(name + " not in " + items);
    }

    /** Which of the row's six type icons show. */
    static String icons(View row) {
        // A digit is 1 only when both the R.id.icons container and that icon are visible, so a
        // hidden container reads "000000" whatever its children are set to.
        int[] ids = {R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.icon6};
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(row.findViewById(R.id.icons).getVisibility() == View.VISIBLE && row.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
        return b.toString();
    }

    List<String> pushCalls() {
        // Keeps only subscribe and unsubscribe requests to the push host, in the order they were
        // sent, each written as "opt types", for example "unsubscribe
        // match-start-t2,match-end-t2".
        return api.requests().stream().filter(r -> r.host().contains(".push.v1.tccapis.com") && r.param("opt").matches("subscribe|unsubscribe"))
                .map(r -> r.param("opt") + " " + r.param("types")).collect(Collectors.toList());
    }

    /**
     * The row click opens the dialog and clickOnItem toggles one choice in it. No button is
     * pressed, so the caller decides whether to confirm or cancel.
     */
    AlertDialog tapAndCheck(SubscriptionsFragment f, String name, int item) {
        row(f, name).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(item);
        return d;
    }

    @Test
    public void showsEachTabsSubscriptionsWithTheSubscribedOnesMarked() {
        registered("match-start-t1,match-end-t1,article-top-tmw");
        // Aurora's start and end types and the article's top type are subscribed. open(2) lands on
        // page index 1, the PARTITE tab.
        SubscriptionsActivity a = open(2);

        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(7, app.getResources().getInteger(R.integer.notif));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(List.of("NOTIZIE", "PARTITE", "RADIO"), List.of(pager.getAdapter().getPageTitle(0), pager.getAdapter().getPageTitle(1),
                pager.getAdapter().getPageTitle(2)).stream().map(String::valueOf).collect(Collectors.toList()));
        assertEquals(1, pager.getCurrentItem());

        SubscriptionsFragment live = tab(a, LiveSubscriptionsFragment.class);
        // Shows the group header first, then each row's name followed by its description in upper
        // case.
        assertEquals(List.of("Squadre", "Aurora", "PARTITE", "Borea", "PARTITE", "Cerere", "PARTITE"), Screens.texts(live.recyclerView));
        assertTrue(row(live, "Aurora").isSelected());
        // Aurora holds match-start and match-end, which light icons 1 and 3; Borea holds none, so
        // all six stay off.
        assertEquals("101000", icons(row(live, "Aurora")));
        assertFalse(row(live, "Borea").isSelected());
        assertEquals("000000", icons(row(live, "Borea")));

        SubscriptionsFragment articles = tab(a, ArticleSubscriptionsFragment.class);
        assertEquals(List.of("Notizie", "Principali", "DEL GIORNO"), Screens.texts(articles.recyclerView));
        // article-top-tmw lights the fifth icon.
        assertEquals("000010", icons(row(articles, "Principali")));
        SubscriptionsFragment radio = tab(a, RadioSubscriptionsFragment.class);
        assertEquals(List.of("Radio", "Diretta", "PROGRAMMI"), Screens.texts(radio.recyclerView));
        assertFalse(row(radio, "Diretta").isSelected());
    }

    @Test
    public void confirmingTheChosenTypesSendsThemAndTheBackEndListsThem() {
        registered("match-start-t1");
        SubscriptionsFragment live = tab(open(2), LiveSubscriptionsFragment.class);

        // Item 1 is "Cambio risultato", Borea's match-goal-t2.
        AlertDialog d = tapAndCheck(live, "Borea", 1);
        assertEquals("Notifiche Borea", String.valueOf(shadowOf(d).getTitle()));
        assertArrayEquals(new CharSequence[]{"Inizio partita", "Cambio risultato", "Risultato finale"}, shadowOf(d).getItems());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> !live.isAsyncTaskPendingOrRunning() && pushCalls().size() == 3);

        // Three calls: the subscribe from registered(...), the subscribe for the newly chosen goal
        // type, and one unsubscribe for Borea's unchosen start and end types. Aurora's
        // match-start-t1 is not touched.
        assertEquals(List.of("subscribe match-start-t1", "subscribe match-goal-t2", "unsubscribe match-start-t2,match-end-t2"), pushCalls());
        assertEquals(List.of("match-start-t1", "match-goal-t2"), api.subscriptions("tok-1"));
        assertEquals("010000", icons(row(live, "Borea")));

        // A second activity reloads from the back end, so the second icon still shows for Borea
        // only because the change was stored there.
        SubscriptionsFragment again = tab(open(2), LiveSubscriptionsFragment.class);
        assertEquals("010000", icons(row(again, "Borea")));
        assertEquals("100000", icons(row(again, "Aurora")));
    }

    @Test
    public void cancelSendsNothing() {
        registered("match-start-t1");
        SubscriptionsFragment live = tab(open(2), LiveSubscriptionsFragment.class);

        // Item 2 is ticked and then cancelled, so the selection must be thrown away.
        tapAndCheck(live, "Aurora", 2).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.waitFor(() -> !live.isAsyncTaskPendingOrRunning());

        // Only the setup subscribe appears, so cancelling sent nothing.
        assertEquals(List.of("subscribe match-start-t1"), pushCalls());
        assertEquals(List.of("match-start-t1"), api.subscriptions("tok-1"));
        assertEquals("100000", icons(row(live, "Aurora")));
    }

    @Test
    public void withoutAStoredTokenTheTabsShowTheErrorAndAskNothing() {
        // No token is stored. open(1) lands on page index 0, the articles tab.
        SubscriptionsActivity a = open(1);
        SubscriptionsFragment articles = tab(a, ArticleSubscriptionsFragment.class);
        Screens.waitFor(() -> !Screens.texts(articles.recyclerView).isEmpty() && !articles.isAsyncTaskPendingOrRunning());

        assertEquals(0, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(List.of(a.getString(R.string.error_connection)), Screens.texts(articles.recyclerView));
        // Every request ApiStandIn received is printed in the failure message, and none of them
        // may go to the push host.
        assertTrue(api.requests().toString(), api.requests().stream().noneMatch(r -> r.host().contains(".push.")));
    }

    @Test
    public void aRowReboundToASubscriptionWithoutThumbShowsNoImage() {
        registered("match-start-t1");
        SubscriptionsFragment live = tab(open(2), LiveSubscriptionsFragment.class);
        View aurora = row(live, "Aurora");
        ImageView thumb = aurora.findViewById(R.id.thumb);
        // A leftover image would stay visible after the rebind, so painting one in first makes its
        // removal measurable.
        thumb.setImageDrawable(new ColorDrawable(Color.RED)); // Aurora's image
        Subscription cerere = (Subscription) live.adapter.getItems().stream()
                .filter(d -> d instanceof Subscription && "Cerere".equals(((Subscription) d).getName())).findFirst().get();

        // Binding Cerere, which has no thumb, into Aurora's holder must clear the drawable instead
        // of keeping Aurora's.
        SubscriptionItem.onBindViewHolder((SubscriptionItem.SubscriptionItemViewHolder) live.recyclerView.getChildViewHolder(aurora), cerere);
        assertNull(thumb.getDrawable());
    }

    @Test
    public void aTypeKeyNotInTheMapIsLeftOut() {
        RadioSubscription radio = new RadioSubscription();
        // radio-other-tmw has no entry in the type map, so getTypes returns only "radio-start".
        // isEnabled(1) is true because that type is selected.
        radio.setTypesAvailable("radio-start-tmw,radio-other-tmw");
        radio.setTypesSelected("radio-start-tmw");
        assertArrayEquals(new String[]{"radio-start"}, radio.getTypes());
        assertTrue(radio.isEnabled(1));
    }

    @Test
    public void twoSelectedEntriesOfOneTypeSetItsCodeOnce() {
        RadioSubscription radio = new RadioSubscription();
        // Both entries map to radio-start, so its code is set once: selectionFlags is 1, where
        // adding each entry would give 2.
        radio.setTypesAvailable("radio-start-tmw,radio-start-rbn");
        radio.setTypesSelected("radio-start-tmw,radio-start-rbn");
        assertEquals(1, radio.selectionFlags);
    }

    @Test
    public void aRefusedSubscriptionLeavesTheRowAsItWas() {
        // stored on the device but unknown to the back end, which then refuses every change
        app.getSharedPreferences("tccShareGCMName", Context.MODE_PRIVATE).edit().putString("tccShareGCMId", "tok-unknown").commit();
        // No registered(...) call here, so the refused subscribe is the only push request.
        SubscriptionsFragment radio = tab(open(4), RadioSubscriptionsFragment.class);

        // Item 0 is Diretta's one type. Confirming sends it, and the back end refuses it.
        tapAndCheck(radio, "Diretta", 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> !radio.isAsyncTaskPendingOrRunning() && pushCalls().size() == 1);

        assertEquals(List.of("subscribe radio-start-tmw"), pushCalls());
        // Item 1 is Diretta, after the Radio header. Its selection stays empty and its icons stay
        // off.
        assertEquals("", ((Subscription) radio.subscriptions.get(1)).getTypesSelected());
        assertEquals("000000", icons(row(radio, "Diretta")));
    }
}
