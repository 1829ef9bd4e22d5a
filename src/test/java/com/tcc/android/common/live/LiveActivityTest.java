package com.tcc.android.common.live;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stub.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class LiveActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    public ApiStandIn api;

    @Before
    public void startApi() throws IOException {
        writeData(dir.getRoot());
        api = new ApiStandIn(dir.getRoot()).start();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    static void write(File dir, String name, String text) throws IOException {
        Files.writeString(new File(dir, name + ".txt").toPath(), text);
    }

    static void writeData(File d) throws IOException {
        write(d, "tournaments", "id: 10\nname: Coppa Prova\nthumb: https://tmw.photos.v1.media-api.example/c.png\n");
        write(d, "gironi", "id: 100\ntournament: 10\n");
        write(d, "teams", "id: t1\nname: Aurora\ncoach: Rossi\nthumb: https://tmw.photos.v1.media-api.example/t1.png\n\nid: t2\nname: Borea\ncoach: Bianchi\nthumb: https://tmw.photos.v1.media-api.example/t2.png\n\nid: t3\nname: Cometa\nthumb: https://tmw.photos.v1.media-api.example/t3.png\n");
        write(d, "players", "id: p1\nname: Amato\nteam: t1\nnumber: 9\nphoto: https://tmw.photos.v1.media-api.example/p1.png\n\n"
                + "id: p2\nname: Bruno\nteam: t2\nnumber: 10\nphoto: https://tmw.photos.v1.media-api.example/p2.png\n");
        write(d, "matches", "id: 1\ngirone: 100\ndate: now-50m\nteam1: t1\nteam2: t2\nstate: 1\nlive: 77\nperiod: 1 tempo\nminute: 40\n"
                + "formation1: 4-4-2\nformation2: 3-5-2\nlineup1: p1\nlineup2: p2\n"
                + "event: 10 | 1 | p1 | Gol di Amato\nevent: 30 | 4 | p2 | Ammonito Bruno\n\n"
                + "id: 2\ngirone: 100\ndate: now-30m\nteam1: t3\nteam2: t1\nstate: 1\nlive: 78\n");
    }

    @Test
    public void explore() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("idlive", "77").putExtra("title", "Aurora - Borea");
        ActivityController<LiveActivity> c = Robolectric.buildActivity(LiveActivity.class, i).setup();
        LiveActivity a = c.get();
        Screens.waitFor(() -> { RecyclerView r = a.findViewById(R.id.recycler_view); return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 2; });
        System.out.println("TEXTS " + Screens.texts(a.getWindow().getDecorView()));
        System.out.println("REQ " + api.requests());
        c.newIntent(new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("idlive", "78").putExtra("title", "Cometa - Aurora"));
        Screens.waitFor(() -> Screens.texts(a.getWindow().getDecorView()).contains("Cometa"));
        System.out.println("TEXTS2 " + Screens.texts(a.getWindow().getDecorView()));
    }
}
