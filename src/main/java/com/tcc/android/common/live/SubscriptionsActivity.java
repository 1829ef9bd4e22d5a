/*
 * Screen for match notification settings. onCreate sets the layout, calls BaseActivity's
 * initActivity, builds a one-page pager adapter, passes it to setupPager, titles the action bar
 * and ends with finishSetup. SubscriptionsPagerAdapter always supplies one SubscriptionsFragment.
 */
package com.tcc.android.common.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;

import com.tcc.android.bernabeu.R;
import com.tcc.android.common.BaseActivity;
import com.tcc.android.common.TabFragmentPagerAdapter;

import java.util.Locale;

public class SubscriptionsActivity extends BaseActivity {
    private SubscriptionsPagerAdapter pagerAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_conteiner);
        // initActivity runs after setContentView, and the pager is set up only after both.
        initActivity(savedInstanceState);
        
        pagerAdapter = new SubscriptionsPagerAdapter(getSupportFragmentManager());
        
        setupPager(pagerAdapter, 1);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title joins two strings with a space, lowercasing the second in the default
            // locale.
            getSupportActionBar().setTitle(getResources().getString(R.string.i18n_matches) + " " + getResources().getString(R.string.i18n_prefs_notif).toLowerCase(Locale.getDefault()));
        }
        
        finishSetup(null, null);
    }
    
    public class SubscriptionsPagerAdapter extends TabFragmentPagerAdapter {
        public SubscriptionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public int getCount() {
            // A single page, so the pager never offers a second tab.
            return 1;
        }
        
        @Override
        public Fragment getItem(int position) {
            // Each call makes a new fragment with an empty arguments bundle.
            SubscriptionsFragment fragment = new SubscriptionsFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning true lets the menu built by the superclass be shown.
        return true;
    }
}
