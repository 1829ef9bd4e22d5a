/*
 * Checks that binding a SeparatorSubheadItem row resets what an earlier binding showed. A view
 * holder from getViewHolder is bound first to a subhead with a title and description and then to a
 * date subhead, as RecyclerView does when it reuses a row.
 */
package com.tcc.android.common.items;

import android.view.LayoutInflater;
import android.view.View;

import com.tcc.android.common.data.SeparatorSubhead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;

/**
 * Binding of the subhead separator row.
 */
@RunWith(RobolectricTestRunner.class)
public class SeparatorSubheadItemTest {

    /** A row that showed a description and is recycled for a date subhead hides the description. */
    @Test
    public void dateSubheadOnARecycledRowHidesTheDescription() {
        // A null parent is passed, so the holder's view is inflated without being attached to a
        // list.
        SeparatorSubheadItem.SeparatorSubheadViewHolder holder = (SeparatorSubheadItem.SeparatorSubheadViewHolder)
                SeparatorSubheadItem.getViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication()), null);
        // The first binding uses the title-and-description constructor, which makes
        // descriptionText visible.
        SeparatorSubheadItem.onBindViewHolder(holder, new SeparatorSubhead("Serie A", "Notizie del campionato"));
        SeparatorSubheadItem.onBindViewHolder(holder, new SeparatorSubhead(new Date()));
        // The date binding must hide the description itself; otherwise the earlier text would stay
        // on screen.
        assertEquals(View.GONE, holder.descriptionText.getVisibility());
    }
}
