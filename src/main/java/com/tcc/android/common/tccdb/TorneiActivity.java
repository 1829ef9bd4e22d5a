/*
 * Hosts a three-page pager: earlier matches, tournament list and upcoming matches. Each page
 * receives the tournament id from the optional intent extras as "idt". The extras also set the
 * toolbar title and subtitle, and the id goes into the screen name sent through
 * Util.sendGAScreenName. Page selection, and each resume, reports a screen name through
 * Util.sendFBScreenName. The notification menu item opens the subscriptions screen, and a
 * permission result with request code 1 is forwarded to the listener registered through
 * setPermissionListner.
 */
package com.tcc.android.common.tccdb;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCFragmentPagerAdapter;
import com.tcc.android.common.Util;
import com.tcc.android.common.subscriptions.SubscriptionsActivity;
import com.tcc.android.tmw.R;

/**
 * L'activity che visualizza la lista delle partite programmate, live e finite.
 */
public class TorneiActivity extends TCCActionBarActivity implements ViewPager.OnPageChangeListener {
    /**
     * Receives the outcome of the permission request with code 1. It is set through
     * setPermissionListner and is only called when a listener is present.
     */
    public interface TCCPermissisonListener {
        void onChangePermission(boolean isGranted);
    }

    public TCCPermissisonListener permissionListener;
    /**
     * Stays empty when no id is passed, in which case the match pages fall back to the tournament
     * saved in preferences.
     */
    public String tournamentId = "";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_conteiner);
        initToolbar(savedInstanceState);

        initPager(new TorneiPagerAdapter(getSupportFragmentManager()), 1);
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar()
                    .setTitle(getResources().getString(R.string.i18n_fixtures_live));
        }
        loadBanner320x50("fixture", null);

        if (getIntent().getExtras() != null) {
            // The default of "" keeps tournamentId non-null even when extras exist without "idt".
            tournamentId = getIntent().getExtras().getString("idt", "");
            getSupportActionBar().setTitle(getIntent().getExtras().getString("title"));
            getSupportActionBar().setSubtitle(getIntent().getExtras().getString("subtitle"));
        }

        String suffix = "";
        // The suffix is added only for a non-blank id; for example, an id of " 42 " gives
        // "/championship-list/ (42)".
        if (tournamentId.trim().length() > 0) {
            suffix = " (" + tournamentId.trim() + ")";
        }
        Util.sendGAScreenName(getApplication(), "/championship-list/" + suffix);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.menu_notif) {
            // apro la schermata delle sottoscrizioni
            final Intent intent = new Intent(this, SubscriptionsActivity.class);
            intent.putExtra("attuale", 2);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
                               final int positionOffsetPixels) {
        // needed
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // needed
    }

    @Override
    public void onPageSelected(final int position) {
        // Positions match getItem: 0 is earlier matches, 1 is the tournament list, 2 is upcoming
        // matches.
        if (position == 0) {
            Util.sendFBScreenName(this, "ListMatch", getResources().getString(
                    R.string.i18n_fb_it_listmatch_0));
        }
        if (position == 1) {

            if (getIntent().getExtras() != null) {
                getSupportActionBar().setTitle(getIntent().getExtras().getString("title"));
                getSupportActionBar().setSubtitle(getIntent().getExtras().getString("subtitle"));
                Util.sendFBScreenName(this, "ListMatch", getResources().getString(R.string.i18n_fb_it_tournament) + " "+ getIntent().getExtras().getString("title")+" "+ getIntent().getExtras().getString("subtitle")+" ("+getResources().getString(R.string.i18n_fb_it_listtournamentgroups)+")");
            } else {
                Util.sendFBScreenName(this, "ListMatch", getResources().getString(R.string.i18n_fb_it_tournaments));
            }
        }
        if (position == 2) {
            Util.sendFBScreenName(this, "ListMatch", getResources().getString(
                    R.string.i18n_fb_it_listmatch_1));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 1 is handled here, and only the first grant result is checked; an
        // empty result array counts as denied. Other codes go to super.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permesso concesso
                if (permissionListener != null) {
                    permissionListener.onChangePermission(true);
                }
            }
            else {
                // permesso negato
                if (permissionListener != null) {
                    permissionListener.onChangePermission(false);
                }

            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mViewPager != null) {
            // Re-running the page handler on resume reports the visible page again and, on page 1,
            // restores the title and subtitle from the extras.
            onPageSelected(mViewPager.getCurrentItem());
        }
    }

    public void setPermissionListner(TCCPermissisonListener listener) {
        this.permissionListener = listener;
    }

    /**
     * Adapter delle pagine: partite precedenti, tornei e partite successive.
     */
    public class TorneiPagerAdapter extends TCCFragmentPagerAdapter {

        public TorneiPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(final int position) {
            // A new fragment is built for each position. "p" is "2" for earlier matches and "1"
            // for upcoming ones, passed to the parser as is. A position outside 0 to 2 returns
            // null, and getCount limits the pager to three pages.
            Fragment fragment = null;

            if (position == 0) {
                fragment = new PartiteFragment();
                final Bundle bundle = new Bundle();
                bundle.putString("p", "2");
                bundle.putString("idt", tournamentId);
                fragment.setArguments(bundle);
            }

            if (position == 1) {
                fragment = new TorneiFragment();
                final Bundle bundle = new Bundle();
                bundle.putString("idt", tournamentId);
                fragment.setArguments(bundle);
            }

            if (position == 2) {
                fragment = new PartiteFragment();
                final Bundle bundle = new Bundle();
                bundle.putString("p", "1");
                bundle.putString("idt", tournamentId);
                fragment.setArguments(bundle);
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            String result = "";
            if (position == 0) {
                result = getResources().getString(R.string.i18n_previous);
            }
            if (position == 1) {
                result = getResources().getString(R.string.i18n_fixture);
            }
            if (position == 2) {
                result = getResources().getString(R.string.i18n_next);
            }

            // The title is uppercased using the default locale; a position outside 0 to 2 gives an
            // empty title.
            return result.toUpperCase();
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
