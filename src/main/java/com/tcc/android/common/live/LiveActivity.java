/*
 * Hosts a single-page pager showing a LiveFragment for the match id taken from the launching
 * intent, with the intent's title in the toolbar. When a new intent arrives, the id and title are
 * replaced and the pager rebuilds its fragment.
 */
package com.tcc.android.common.live;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCFragmentPagerAdapter;
import com.tcc.android.tmw.R;

public class LiveActivity extends TCCActionBarActivity {

    public String liveId;

    public class LivePagerAdapter extends TCCFragmentPagerAdapter {

        public LivePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * liveId is read when the pager asks for the page, not when the adapter is created, so the
         * fragment gets the id current at that moment.
         */
        @Override
        public Fragment getItem(int position) {

            Bundle args = new Bundle();
            args.putSerializable("idlive", liveId);
            Fragment fragment = new LiveFragment();
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // One id per match, so the pager makes a new fragment when liveId changes.
            return liveId != null ? liveId.hashCode() : 0;
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged drop the existing page, so getItemId and
         * getItem are consulted again.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_conteiner);

        initToolbar(savedInstanceState);
        initPager(new LivePagerAdapter(getSupportFragmentManager()));

        // The title stays empty only without extras; if the extras lack a title, getString returns
        // null and the toolbar gets no title.
        String title = "";

        if (liveId == null) {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                liveId = extras.getString("idlive");
                title = extras.getString("title");
            }
        }

        if (getSupportActionBar() != null) getSupportActionBar().setTitle(title);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the activity's intent, so a recreation reads this live id again.
        setIntent(intent);
        Bundle extras = intent.getExtras();

        if (extras != null) {
            liveId = extras.getString("idlive");
            if (getSupportActionBar() != null) getSupportActionBar().setTitle(extras.getString("title"));
            // Together with POSITION_NONE and the id-based getItemId, this swaps in a fragment for
            // the new liveId.
            if (mViewPager != null) mViewPager.getAdapter().notifyDataSetChanged();
        }
    }
}
