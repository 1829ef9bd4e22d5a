/*
 * Robolectric tests of ClassificaActivity, fed by the TccdbData.StandIn rule for group 100
 * ("Girone A"). open passes the group's extras and a "classifica" mask that decides which tabs
 * exist. Each test waits until a fragment's adapter holds items and no Loading placeholder, then
 * flattens the items into strings with rows and compares them with values worked out from
 * TccdbData. Further tests stop the feed to check the connection error, and finish a load by hand
 * after the activity is destroyed.
 */
package com.tcc.android.common.tccdb;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.data.Loading;
import com.tcc.android.common.data.SeparatorHeadline;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.tccdb.data.ClassificaPenalizzazione;
import com.tcc.android.common.tccdb.data.ClassificaPosizione;
import com.tcc.android.common.tccdb.data.ClassificaSquadra;
import com.tcc.android.common.tccdb.data.Marcatore;
import com.tcc.android.common.tccdb.items.ClassificaItem;
import com.tcc.android.tmw.R;
import com.tcc.android.tmw.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Standings and top scorers of a group, as tabs chosen by the "classifica" bit mask. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ClassificaActivityTest {

    /**
     * Each test gets a new data folder and a running ApiStandIn;
     * unreachableFeedShowsConnectionError stops it through data.api.
     */
    @Rule
    public TccdbData.StandIn data = new TccdbData.StandIn();

    final Application app = RuntimeEnvironment.getApplication();

    /**
     * The tests use mask 1 for standings only, 2 for top scorers only and 3 for both.
     */
    ClassificaActivity open(int mask) {
        Intent i = new Intent(app, ClassificaActivity.class).putExtra("idg", "100").putExtra("idt", "10")
                .putExtra("title", "Lega Alfa 2025/2026").putExtra("subtitle", "Girone A").putExtra("classifica", mask);
        return Robolectric.buildActivity(ClassificaActivity.class, i).setup().get();
    }

    static <T extends Fragment> T page(ClassificaActivity a, Class<T> type) {
        // Returns null when the mask left that tab out, which maskChoosesTheTabs asserts.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    static TCCRecyclerViewAdapter adapter(Fragment f) {
        // Returns null, rather than throwing, while the fragment or its view is not there yet, so
        // loaded simply reports false during the wait.
        if (f == null || f.getView() == null) return null;
        return (TCCRecyclerViewAdapter) ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getAdapter();
    }

    static boolean loaded(Fragment f) {
        TCCRecyclerViewAdapter a = adapter(f);
        // An empty list or one still holding a Loading item counts as not loaded.
        return a != null && !a.getItems().isEmpty() && a.getItems().stream().noneMatch(i -> i instanceof Loading);
    }

    static List<String> rows(Fragment f) {
        List<String> out = new ArrayList<>();
        // Item encoding: "## " for headlines, "# " for subheads, "header" for the column-title row
        // (a ClassificaSquadra with no position), "position name points" for teams, "zone" for
        // legend entries, "(index) points text" for penalty notes and "position name goals" for
        // scorers.
        for (TCCData d : adapter(f).getItems()) {
            if (d instanceof SeparatorHeadline) out.add("## " + ((SeparatorHeadline) d).getLeft());
            else if (d instanceof SeparatorSubhead) out.add("# " + ((SeparatorSubhead) d).getLeft());
            else if (d instanceof ClassificaSquadra) {
                ClassificaSquadra s = (ClassificaSquadra) d;
                out.add(s.getPosizione() == null ? "header" : s.getPosizione() + " " + s.getNameWithInfo() + " " + s.getPunti());
            } else if (d instanceof ClassificaPosizione) out.add("zone " + ((ClassificaPosizione) d).getDescrizione());
            else if (d instanceof ClassificaPenalizzazione)
                out.add("(" + ((ClassificaPenalizzazione) d).getIndice() + ") " + ((ClassificaPenalizzazione) d).getPunti() + " " + ((ClassificaPenalizzazione) d).getDescrizione());
            else if (d instanceof Marcatore) out.add(((Marcatore) d).getPosizione() + " " + ((Marcatore) d).getSoggetto() + " " + ((Marcatore) d).getGol());
        }
        return out;
    }

    /** Mask 3: standings with positions, zone legend and penalty notes, then the top scorers. */
    @Test
    public void standingsWithNotesAndPenaltiesAndTopScorers() {
        ClassificaActivity a = open(3);
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(app.getString(R.string.i18n_standings).toUpperCase(Locale.ROOT), pager.getAdapter().getPageTitle(0).toString().toUpperCase(Locale.ROOT));
        // waitFor returns whether the condition became true, hence the assertTrue.
        assertTrue(Screens.waitFor(() -> loaded(page(a, ClassificaFragment.class)) && loaded(page(a, MarcatoriFragment.class))));

        ClassificaFragment standings = page(a, ClassificaFragment.class);
        // Match 1001 (2-1) gives Aurora 3 and Borea 0. Cometa has no played match, so 0 less its
        // 2-point penalty gives -2, and "(1)" points to penalty note 1. Zones 1-1 and 3-3 from
        // GIRONI cover positions 1 and 3.
        assertEquals(Arrays.asList("## " + app.getString(R.string.i18n_standings), "header", "1 Aurora 3", "2 Borea 0", "3 Cometa (1) -2",
                "# " + app.getString(R.string.i18n_legend), "zone Promozione", "zone Retrocessione",
                "# Penalizzazioni", "(1) -2 punti Ritardo nei pagamenti"), rows(standings));
        List<String> shown = Screens.texts(standings.getView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Aurora", "Cometa (1)", "Promozione", "(1)")));
        // The header's column titles stand over the team rows' numbers.
        RecyclerView list = standings.getView().findViewById(R.id.recycler_view);
        // Positions 1 and 2 are the header row and Aurora; matching left edges keep the points
        // column aligned under its title.
        assertEquals(((ClassificaItem.ClassificaItemViewHolderSquadra) list.findViewHolderForAdapterPosition(2)).points.getLeft(),
                ((ClassificaItem.ClassificaItemViewHolderSquadra) list.findViewHolderForAdapterPosition(1)).points.getLeft());

        // Each team of a zone and each legend entry shows the zone's colour.
        List<TCCData> items = adapter(standings).getItems();
        // Item 0 is the headline and 1 the header, so 2 is Aurora (zone 1-1, colour 00AA00 with
        // full alpha) and 4 is Cometa (zone 3-3, CC0000). Item 6 is the first legend entry, which
        // takes Promozione's colour.
        assertEquals(0xFF00AA00, ((GradientDrawable) ((ClassificaSquadra) items.get(2)).getDrawable()).getColor().getDefaultColor());
        assertEquals(0xFFCC0000, ((GradientDrawable) ((ClassificaSquadra) items.get(4)).getDrawable()).getColor().getDefaultColor());
        assertEquals(0xFF00AA00, ((GradientDrawable) ((ClassificaPosizione) items.get(6)).getDrawable()).getColor().getDefaultColor());

        MarcatoriFragment scorers = page(a, MarcatoriFragment.class);
        // Match 1001's events credit p1 (Amato) with two goals and p2 (Bruno) with one.
        assertEquals(Arrays.asList("## " + app.getString(R.string.i18n_topscorers), "1 Amato 2", "2 Bruno 1"), rows(scorers));
        assertTrue(Screens.texts(scorers.getView()).containsAll(Arrays.asList("Amato", "Aurora - 2 Gol", "Bruno", "Borea - 1 Gol")));
    }

    /** Bit 1 alone gives only the standings, bit 2 alone only the top scorers. */
    @Test
    public void maskChoosesTheTabs() {
        ClassificaActivity standings = open(1);
        assertEquals(1, ((ViewPager) standings.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(Screens.waitFor(() -> loaded(page(standings, ClassificaFragment.class))));
        assertEquals(null, page(standings, MarcatoriFragment.class));

        ClassificaActivity scorers = open(2);
        assertEquals(1, ((ViewPager) scorers.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(Screens.waitFor(() -> loaded(page(scorers, MarcatoriFragment.class))));
        assertEquals(null, page(scorers, ClassificaFragment.class));
    }

    /** Without an answer from the feeds both tabs show the connection error in place of the rows. */
    @Test
    public void unreachableFeedShowsConnectionError() {
        // Stopping the feed before the activity opens makes every load fail.
        data.api.stop();
        ClassificaActivity a = open(3);
        String error = app.getString(R.string.error_connection);
        assertTrue(Screens.waitFor(() -> Screens.texts(page(a, ClassificaFragment.class).getView()).contains(error)
                && Screens.texts(page(a, MarcatoriFragment.class).getView()).contains(error)));
    }

    /** A load that ends after the screen has gone leaves the detached standings page alone. */
    @Test
    public void aLoadEndingAfterTheScreenHasGoneIsDropped() {
        // Only "idg" and the mask are passed, which is enough to build the standings tab.
        ActivityController<ClassificaActivity> c = Robolectric.buildActivity(ClassificaActivity.class,
                new Intent(app, ClassificaActivity.class).putExtra("idg", "100").putExtra("classifica", 1)).setup();
        ClassificaFragment standings = page(c.get(), ClassificaFragment.class);
        // The task is built by hand so that its ending can be run after the activity is gone.
        ClassificaFragment.GironeAsyncTask load = standings.new GironeAsyncTask(standings, false);
        c.pause().stop().destroy();
        // Running onPostExecute directly on the detached fragment must not throw; the test fails
        // if it does.
        load.onPostExecute(null);
        assertNull(standings.getActivity());
    }
}
