/*
 * Checks that PartitaItem's light view holder does not keep an old crest when it is reused. A
 * first bind with a crest URL must end with a bitmap in thumb1. A second bind of the same holder
 * to a team without a crest must leave thumb1 with no drawable at all.
 */
package com.tcc.android.common.tccdb.items;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tcc.android.common.tccdb.TccdbData;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.data.Squadra;
import com.tcc.android.tmw.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The light match row (crests and score), as a list binds it again for another match. */
@RunWith(RobolectricTestRunner.class)
public class PartitaItemTest {

    @Rule
    public TccdbData.StandIn data = new TccdbData.StandIn();

    /**
     * Only the home team's large crest is set, so thumb1 is the only image the test watches.
     */
    static Partita match(String crest) {
        Squadra home = new Squadra();
        home.setNome("Aurora");
        home.setUrlScudettoGrande(crest);
        Squadra away = new Squadra();
        away.setNome("Borea");
        Partita p = new Partita();
        p.setSquadra1(home);
        p.setSquadra2(away);
        p.setStato("2");
        return p;
    }

    @Test
    public void aRowReboundToATeamWithoutCrestShowsNone() {
        Application app = RuntimeEnvironment.getApplication();
        // The holder is created with a plain FrameLayout as its parent, outside any RecyclerView,
        // and bound through the static methods as an adapter would bind it.
        PartitaItem.PartitaItemViewHolderLight row = (PartitaItem.PartitaItemViewHolderLight)
                PartitaItem.getViewHolderLight(LayoutInflater.from(app), new FrameLayout(app));
        PartitaItem.onBindViewHolderLight(row, match("https://tmw.photos.v1.media-api.example/t1.png"));
        // Picasso's dispatcher batches its results on a timer: move the clock on while waiting.
        assertTrue(Screens.waitFor(() -> {
            // Each poll moves the clock on by 50 ms.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            return row.thumb1.getDrawable() instanceof BitmapDrawable;
        }));

        // Rebinding the same holder with a null crest must clear the earlier bitmap.
        PartitaItem.onBindViewHolderLight(row, match(null));
        assertNull(row.thumb1.getDrawable());
    }
}
