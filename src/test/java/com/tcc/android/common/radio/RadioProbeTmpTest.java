package com.tcc.android.common.radio;

import android.content.Intent;
import com.tcc.android.tmw.Screens;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import java.time.Duration;
import stub.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class RadioProbeTmpTest {
    @Rule public ApiStandIn api = new ApiStandIn();

    @Test
    public void probe() {
        ShadowLog.stream = System.out;
        RadioService s = Robolectric.buildService(RadioService.class, new Intent(RuntimeEnvironment.getApplication(), RadioService.class)).create().startCommand(0, 1).get();
        long end = System.currentTimeMillis() + 8000;
        int last = -5;
        while (System.currentTimeMillis() < end) {
            Screens.waitFor(() -> true);
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            if (s.player != null && (s.player.getPlaybackState() != last)) {
                last = s.player.getPlaybackState();
                System.out.println("PROBE state " + last + " field " + s.playbackState + " err " + s.player.getPlayerError());
            }
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        System.out.println("PROBE player " + s.player + " requests " + api.requests());
    }
}
