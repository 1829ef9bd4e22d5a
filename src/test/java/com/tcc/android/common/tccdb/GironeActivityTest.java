/*
 * Robolectric tests of GironeActivity on the TccdbData.StandIn data set, opened with the extras
 * that girone builds for group 100 over two matchdays. Each GiornataFragment is found by its "g"
 * argument and is read once its adapter holds items without a Loading placeholder. Its items are
 * flattened into date subheads, "team-team" matches and documents, then compared with the matches
 * in TccdbData. Other tests check the click from a live match and the standings menu item.
 */
package com.tcc.android.common.tccdb;

import android.app.Application;
import android.content.Intent;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.data.Loading;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.tccdb.data.Documento;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.tmw.R;
import com.tcc.android.tmw.Screens;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group's screen: one page per matchday with its matches and documents, and the way to its standings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GironeActivityTest {

    /**
     * A new data folder and a running ApiStandIn for each test.
     */
    @Rule
    public TccdbData.StandIn data = new TccdbData.StandIn();

    final Application app = RuntimeEnvironment.getApplication();

    /** The extras TorneiAdapter gives a group of the data set, opening at matchday "attuale". */
    Intent girone(int attuale, int classifica) {
        // "totale" 2 gives two matchday pages, and "classifica" is the mask that the standings
        // menu passes on.
        return new Intent(app, GironeActivity.class).putExtra("idg", "100").putExtra("idt", "10")
                .putExtra("title", "Lega Alfa 2025/2026").putExtra("subtitle", "Girone A").putExtra("totale", 2)
                .putExtra("attuale", attuale).putExtra("classifica", classifica).putExtra("sd", 0).putExtra("ar", 1);
    }

    static GiornataFragment page(GironeActivity a, String g) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof GiornataFragment && g.equals(f.getArguments().getString("g"))) return (GiornataFragment) f;
        return null;
    }

    static List<TCCData> items(GiornataFragment f) {
        if (f == null || f.getView() == null) return null;
        RecyclerView.Adapter<?> a = ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getAdapter();
        List<TCCData> items = ((TCCRecyclerViewAdapter) a).getItems();
        // Returns null while the list is empty or still loading, so waitFor keeps polling.
        return items.isEmpty() || items.stream().anyMatch(i -> i instanceof Loading) ? null : items;
    }

    static List<String> rows(List<TCCData> items) {
        List<String> out = new ArrayList<>();
        for (TCCData d : items) {
            if (d instanceof SeparatorSubhead) out.add("# " + ((SeparatorSubhead) d).getLeft());
            if (d instanceof Partita) out.add(((Partita) d).getSquadra1().getNome() + "-" + ((Partita) d).getSquadra2().getNome());
            if (d instanceof Documento) out.add("D " + ((Documento) d).getTitolo() + " " + ((Documento) d).getUrl());
        }
        return out;
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        // Formats a day relative to now the same way the subheads are written, which matches the
        // data set's "today-2" and "today+3" dates.
        return new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(c.getTime());
    }

    /** Opens at the current matchday; each matchday page lists its matches under their date, then its documents. */
    @Test
    public void matchdayPagesWithMatchesAndDocuments() {
        // attuale 2 opens the second matchday, page index 1.
        GironeActivity a = Robolectric.buildActivity(GironeActivity.class, girone(2, 1)).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        String label = app.getString(R.string.i18n_tccdb_day).toUpperCase(Locale.getDefault());
        assertEquals(label + " 1", pager.getAdapter().getPageTitle(0));
        assertEquals("Lega Alfa 2025/2026", a.getSupportActionBar().getTitle());
        assertEquals("Girone A", a.getSupportActionBar().getSubtitle());

        assertTrue(Screens.waitFor(() -> items(page(a, "1")) != null && items(page(a, "2")) != null));
        // Matchday 1 holds match 1001 only. Matchday 2 lists 1003 (18:00) before 1002 (21:00),
        // then the documents header with 1002's document.
        assertEquals(Arrays.asList("# " + day(-2), "Aurora-Borea"), rows(items(page(a, "1"))));
        assertEquals(Arrays.asList("# " + day(3), "Cometa-Aurora", "Borea-Cometa", "# " + app.getString(R.string.i18n_documents),
                "D Comunicato ufficiale https://tmw.photos.v1.media-api.example/doc.pdf"), rows(items(page(a, "2"))));
        List<String> shown = Screens.texts(page(a, "2").getView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Cometa", "18:00", "Borea", "21:00", "Comunicato ufficiale")));
        // Match 1001 shows its 2-1 result between the two team names.
        assertTrue(Screens.texts(page(a, "1").getView()).containsAll(Arrays.asList("Aurora", "2-1", "Borea")));

        // A match with a live id opens its live page.
        ((RecyclerView) page(a, "2").getView().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("501", shadowOf(a).getNextStartedActivity().getStringExtra("idlive"));
    }

    /** The menu opens the standings of the group with the same mask; without standings or scorers it is hidden. */
    @Test
    public void menuOpensStandingsByTheMask() {
        // Mask 3 shows the menu item, and the started intent carries the group's ids, subtitle and
        // the same mask.
        GironeActivity a = Robolectric.buildActivity(GironeActivity.class, girone(1, 3)).setup().get();
        Menu menu = shadowOf(a).getOptionsMenu();
        assertTrue(menu.findItem(R.id.menu_standings).isVisible());
        shadowOf(a).clickMenuItem(R.id.menu_standings);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ClassificaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100", next.getStringExtra("idg"));
        assertEquals("10", next.getStringExtra("idt"));
        assertEquals(3, next.getIntExtra("classifica", 0));
        assertEquals("Girone A", next.getStringExtra("subtitle"));

        // Mask 0 means neither standings nor scorers, so the item is hidden.
        GironeActivity none = Robolectric.buildActivity(GironeActivity.class, girone(1, 0)).setup().get();
        assertFalse(shadowOf(none).getOptionsMenu().findItem(R.id.menu_standings).isVisible());
    }
}
