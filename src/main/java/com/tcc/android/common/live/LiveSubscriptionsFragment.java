/*
 * Match tab of the subscriptions screen that turns subscribed ids into display labels through
 * typeLabels.
 */
package com.tcc.android.common.live;

import com.tcc.android.common.subscriptions.SubscriptionsFragment;

import app.feed.xml.TitleLabelMap;

/**
 * Matches tab of the subscriptions screen.
 */
public class LiveSubscriptionsFragment extends SubscriptionsFragment {

    public static final TitleLabelMap typeLabels = new TitleLabelMap(2);

    @Override
    public String getType() {
        return "live";
    }

    @Override
    public CharSequence[] getItems(String[] idSubscriptions) {
        // A null id array yields an empty label array.
        if (idSubscriptions == null) return new CharSequence[0];
        // The array is sized to all ids and filled from the front, in input order, only with
        // labels of ids that typeLabels knows.
        CharSequence[] items = new CharSequence[idSubscriptions.length];
        int i = 0;
        for (String key : idSubscriptions)
            if (typeLabels.containsKey(key)) items[i++] = (CharSequence) typeLabels.get(key);
        return items;
    }
}
