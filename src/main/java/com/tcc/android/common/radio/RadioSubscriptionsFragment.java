/*
 * Subscription settings screen for the radio: getType supplies the radio_type resource, and
 * getItems turns type keys into display labels through typeLabels.
 */
package com.tcc.android.common.radio;

import com.tcc.android.common.subscriptions.SubscriptionsFragment;
import com.tcc.android.tmw.R;
import app.feed.xml.TitleLabelMap;

public class RadioSubscriptionsFragment extends SubscriptionsFragment
{
    public static final TitleLabelMap typeLabels = new TitleLabelMap(5);

    public CharSequence[] getItems(String[] types)
    {
        // A null array gives an empty array.
        if (types == null)
            return new CharSequence[0];
        int j = 0;
        CharSequence[] labels = new CharSequence[types.length];
        int n = types.length;
        for (int i = 0; ; i++)
        {
            if (i >= n)
                return labels;
            String type = types[i];
            // Matching labels are packed at the front in input order; keys that have no label are
            // skipped.
            if (typeLabels.containsKey(type))
            {
                labels[j] = (CharSequence) typeLabels.get(type);
                j++;
            }
        }
    }

    public String getType()
    {
        return getResources().getString(R.string.radio_type);
    }
}
