package com.tcc.android.common.subscriptions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tcc.android.common.TCCFirebaseUtil;
import com.tcc.android.common.data.TCCData;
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

import stub.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SubscriptionsActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    public ApiStandIn api;

    @Before
    public void startApi() throws IOException {
        Files.writeString(new File(dir.getRoot(), "subscriptions.txt").toPath(),
                "type: article\ngroup: Notizie\nname: Principali\ntypes: article-top-tmw,article-highlights-tmw\nthumb: https://tmw.photos.v1.media-api.example/a.png\ndesc: Del giorno\n\n"
                        + "type: live\ngroup: Squadre\nname: Aurora\ntypes: match-start-t1,match-goal-t1,match-end-t1\nthumb: https://tmw.photos.v1.media-api.example/t1.png\ndesc: Partite Aurora\n\n"
                        + "type: live\ngroup: Squadre\nname: Borea\ntypes: match-start-t2,match-goal-t2,match-end-t2\nthumb: https://tmw.photos.v1.media-api.example/t2.png\ndesc: Partite Borea\n\n"
                        + "type: radio\ngroup: Radio\nname: Diretta\ntypes: radio-start-tmw\nthumb: https://tmw.photos.v1.media-api.example/r.png\ndesc: Programmi\n");
        api = new ApiStandIn(dir.getRoot()).start();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    @Test
    public void explore() {
        TCCFirebaseUtil.registerToken(RuntimeEnvironment.getApplication(), "tok-1");
        System.out.println("SUB " + TCCFirebaseUtil.sendSubscriptionToBackend(RuntimeEnvironment.getApplication(), "tmw", "subscribe", "tok-1", "match-start-t1,match-end-t1"));
        System.out.println("TOK " + api.tokens() + " " + api.subscriptions("tok-1"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SubscriptionsActivity.class).putExtra("attuale", 2);
        SubscriptionsActivity a = Robolectric.buildActivity(SubscriptionsActivity.class, i).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        System.out.println("PAGES " + pager.getAdapter().getCount() + " cur " + pager.getCurrentItem());
        Screens.waitFor(() -> Screens.texts(a.getWindow().getDecorView()).contains("Borea"));
        System.out.println("TEXTS " + Screens.texts(a.getWindow().getDecorView()));
        SubscriptionsFragment f = null;
        for (androidx.fragment.app.Fragment x : a.getSupportFragmentManager().getFragments())
            if (x instanceof com.tcc.android.common.live.LiveSubscriptionsFragment) f = (SubscriptionsFragment) x;
        for (Object o : f.adapter.getItems()) System.out.println("ITEM " + o + " " + (o instanceof Subscription ? ((Subscription) o).getName() + "/" + ((Subscription) o).getTypesSelected() + "/" + ((Subscription) o).selectionFlags : ""));
        int n = api.requests().size();
        f.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + d + " " + shadowOf(d).getTitle() + " " + java.util.Arrays.toString(shadowOf(d).getItems()));
        shadowOf(d).clickOnItem(1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final SubscriptionsFragment ff = f;
        Screens.waitFor(() -> !ff.isAsyncTaskPendingOrRunning());
        System.out.println("REQ " + api.requests().subList(n, api.requests().size()));
        System.out.println("TOK " + api.subscriptions("tok-1"));
        for (Object o : f.adapter.getItems()) System.out.println("ITEM " + o + " " + (o instanceof Subscription ? ((Subscription) o).getName() + "/" + ((Subscription) o).getTypesSelected() + "/" + ((Subscription) o).selectionFlags : ""));
    }
}
