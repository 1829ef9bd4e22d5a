/*
 * Subscription for radio topics whose available types arrive as one comma-separated string. For
 * each entry, the first two dash-separated parts form a key that counts only if typeMap holds it.
 * countAccepted counts those keys, getTypes returns them, and getTypeCodeK maps a key to its
 * integer code.
 */
package com.tcc.android.common.radio;

import com.tcc.android.common.subscriptions.Subscription;
import app.feed.xml.TitleLabelMap;

import java.util.Arrays;

public class RadioSubscription extends Subscription
{
    /**
     * Shared by all instances; it holds the accepted keys and their integer codes.
     */
    public final static TitleLabelMap typeMap = new TitleLabelMap(4);

    public int countAccepted()
    {
        String[] entries = getTypesAvailable().split(",");
        int j = 0;
        int m = entries.length;
        for (int i = 0; ; i++)
        {
            if (i >= m)
                return j;
            // Each entry must contain at least one dash, since splitArray[1] is read. For example,
            // "a-b-c" gives the key "a-b", and anything after the second part is ignored.
            String[] splitArray = entries[i].split("-");
            String key = splitArray[0] + "-" + splitArray[1];
            if (typeMap.containsKey(key))
                j++;
        }
    }

    public int getTypeCodeK(String keyParam)
    {
        // An unknown key yields 0 instead of an exception.
        if (typeMap.containsKey(keyParam))
            return (Integer) typeMap.get(keyParam);
        return 0;
    }

    /**
     * Same filtering as countAccepted, keeping matches in input order. The array holds only the
     * matches, so the base class loops never meet a null slot.
     */
    public String[] getTypes()
    {
        String[] entries = getTypesAvailable().split(",");
        // Sized for the case where every entry matches, then trimmed to the match count on return.
        String[] keys = new String[entries.length];
        int j = 0;
        int m = entries.length;

        for (int i=0; ; i++)
        {
            if (i >= m)
                return Arrays.copyOf(keys, j);
            String[] splitArray = entries[i].split("-");
            String key = splitArray[0] + "-" + splitArray[1];
            if (typeMap.containsKey(key))
            {
                keys[j] = key;
                j++;
            }
        }
    }

    @Override
    public Subscription newSubscription() {
        return new RadioSubscription();
    }
}
