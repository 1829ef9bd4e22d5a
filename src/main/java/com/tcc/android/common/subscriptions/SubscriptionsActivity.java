/*
 * Shows one pager tab for each kind of subscription enabled in the app's resources. onCreate reads
 * the R.integer.notif bit mask and fills the sorted tabs map with bit → title for articles (1),
 * matches (2) and radio (4). The pager adapter reads that same map for its count, its fragments
 * and its titles, so the tab order follows the ascending keys. The optional "attuale" extra
 * selects the initial tab by its key rather than by its position.
 */
package com.tcc.android.common.subscriptions;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCFragmentStatePagerAdapter;
import com.tcc.android.common.articles.ArticleSubscriptionsFragment;
import com.tcc.android.common.live.LiveSubscriptionsFragment;
import com.tcc.android.common.radio.RadioSubscriptionsFragment;
import com.tcc.android.tmw.R;

import java.util.TreeMap;

public class SubscriptionsActivity extends TCCActionBarActivity
{
    public Integer notifMask = 0;

    /**
     * A TreeMap keeps the keys ascending, so position i refers to the same tab in getItem and
     * getPageTitle.
     */
    public final TreeMap<Integer, String> tabs = new TreeMap<>();


    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_conteiner);
        initToolbar(savedInstanceState);

        getResources().getBoolean(R.bool.multilive);

        notifMask = getResources().getInteger(R.integer.notif);

        if((notifMask & 1) == 1)
            tabs.put(1, getResources().getString(R.string.i18n_notif_articles_name));

        if((notifMask & 2) == 2)
            tabs.put(2, getResources().getString(R.string.i18n_matches));

        if((notifMask & 4) == 4)
            tabs.put(4, getResources().getString(R.string.radio_name));


        // The default key 0 matches no tab and leaves the first page selected. Example: a mask of
        // 6 gives keys [2,4], and "attuale" 4 gives selectedPage 1.
        int attuale = 0;

        if(getIntent().getExtras() != null)
            attuale = getIntent().getExtras().getInt("attuale", 0);

        int i = 0, selectedPage = 0;
        Integer[] keys = tabs.keySet().toArray(new Integer[tabs.size()]);

        for (Integer key : keys)
        {
            // The Integer key is unboxed for comparison with the int, so this compares values, not
            // references.
            if(key == attuale)
                selectedPage = i;
            i++;
        }

        PagerAdapter mPageAdapter = new PagerAdapter(getSupportFragmentManager());     //crea un adattatore per la mia TabActivity

        initPager(mPageAdapter, selectedPage); //inizializza il pager details
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.i18n_prefs_notif));
        }

        loadBanner320x50(null, null);
    }

    public class PagerAdapter extends TCCFragmentStatePagerAdapter
    {
        public PagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public int getCount()
        {
            return tabs.size();
        }

        public Fragment getItem(int i)
        {
            //mappa delle tabs creata nel metodo onCreate

            Fragment fragment = null;

            // The keys are rebuilt on each call, and position i maps to the i-th smallest key.
            // onCreate only ever stores 1, 2 or 4.
            Integer[] keys = tabs.keySet().toArray(new Integer[tabs.size()]);
            int tabType = keys[i];


            if(tabType == 1)
                fragment = new ArticleSubscriptionsFragment();
            if(tabType == 2)
                fragment = new LiveSubscriptionsFragment();
            if(tabType == 4)
                fragment = new RadioSubscriptionsFragment();

            Bundle args = new Bundle();

            fragment.setArguments(args);
            return fragment;
        }

        public CharSequence getPageTitle(int position)
        {
            // values() iterates in key order, so each title lines up with the fragment that
            // getItem returns for the same position.
            String[] values = tabs.values().toArray(new String[tabs.size()]);

            return values[position].toUpperCase(); //titolo delle pagine che sono nella mia TabActivity
        }


    }
}
