/*
 * Hosts a swipeable pager of media lists. The album page is always present, and an audio page and
 * a video page appear when resource strings enable them. Page count, content, titles and reporting
 * are all derived from the two flags, so the position switches in getCount, getItem, getPageTitle
 * and onPageSelected must agree. The adapter records each live fragment by position.
 * onPageSelected uses that record to mark only the shown fragment as focused and to send a screen
 * name for the page.
 */
package com.tcc.android.common.media;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentPagerAdapter;
import com.tcc.android.common.Util;
import com.tcc.android.tmw.R;

public class ListGalleriesActivity extends TCCActionBarActivity implements ViewPager.OnPageChangeListener {
    /**
     * Set in onCreate before the pager adapter is built, because getCount reads it along with
     * videoEnabled.
     */
    public boolean audioEnabled = false;
    public GalleriesPagerAdapter pagerAdapter;
    public boolean videoEnabled = false;

    public class GalleriesPagerAdapter extends TCCFragmentPagerAdapter {
        /**
         * Maps pager position to the fragment currently attached there. Entries are added in
         * instantiateItem and removed in destroyItem.
         */
        public final SparseArray registeredFragments = new SparseArray();

        public GalleriesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The album page plus one page for each enabled flag. For example, audio off and video
            // on gives 2 pages, with video at position 1.
            int size = ListGalleriesActivity.this.audioEnabled ? 2 : 1;
            if (ListGalleriesActivity.this.videoEnabled) {
                size++;
            }
            return size;
        }

        // Pages are recreated on every data set change.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result = null;
            // Position 1 is audio when audio is enabled and video otherwise. Position 2 is reached
            // only when both are enabled and is always video. Any other position yields null.
            if (position == 0) {
                result = new ListGalleriesFragment();
            }
            if (position == 1) {
                result = ListGalleriesActivity.this.audioEnabled ? new AudioFragment() : new VideoFragment();
            }
            if (position == 2) {
                return new VideoFragment();
            }
            return result;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same position mapping as getItem. An unknown position gives an empty title,
            // and every title is uppercased.
            String result = "";
            if (position == 0) {
                result = ListGalleriesActivity.this.getResources().getString(R.string.i18n_album);
            }
            if (position == 1) {
                result = ListGalleriesActivity.this.audioEnabled ? ListGalleriesActivity.this.getResources().getString(R.string.i18n_audio) : ListGalleriesActivity.this.getResources().getString(R.string.i18n_video);
            }
            if (position == 2) {
                result = ListGalleriesActivity.this.getResources().getString(R.string.i18n_video);
            }
            return result.toUpperCase();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the entry first means onPageSelected never touches a fragment the pager has
            // released.
            this.registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getRegisteredFragment(int position) {
            return (Fragment) this.registeredFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Records whatever super returns, either a new fragment or one restored by the
            // fragment manager, so the registry matches what is on screen.
            this.registeredFragments.put(position, fragment);
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_conteiner);
        initToolbar(savedInstanceState);
        // Only the exact string "false" turns a page off; any other value enables it.
        this.videoEnabled = !getResources().getString(R.string.video).equals("false");
        this.audioEnabled = !getResources().getString(R.string.media_audio_tags).equals("false");
        this.pagerAdapter = new GalleriesPagerAdapter(getSupportFragmentManager());
        initPager(this.pagerAdapter, 0);
        if (this.mViewPager != null) {
            this.mViewPager.addOnPageChangeListener(this);
        }
        loadBanner320x50("media", null);
        // A non-blank value is trimmed and wrapped, so " x " gives "/media/album-list/ (x)". A
        // blank value is appended unchanged.
        String mode = getResources().getString(R.string.photos);
        if (mode.trim().length() > 0) {
            mode = " (" + mode.trim() + ")";
        }
        Util.sendGAScreenName(getApplication(), "/media/album-list/" + mode);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.i18n_photos_video));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every registered fragment is cast to TCCFragment, so each page fragment must extend it.
        // Only the one at the selected position is marked focused.
        SparseArray<Fragment> fragList = this.pagerAdapter.getAllRegisteredFragment();
        for (int i = 0; i < fragList.size(); i++) {
            int key = fragList.keyAt(i);
            if (key == position) {
                ((TCCFragment) fragList.get(key)).setIsFocused(true);
            } else {
                ((TCCFragment) fragList.get(key)).setIsFocused(false);
            }
        }
        // The screen names follow the same position mapping as getItem, so position 1 reports
        // audio or video depending on audioEnabled.
        if (position == 0) {
            Util.sendFBScreenName(this, "ListAlbums", getResources().getString(R.string.i18n_fb_it_media_album));
        }
        if (position == 1) {
            if (this.audioEnabled) {
                Util.sendFBScreenName(this, "ListAudio", getResources().getString(R.string.i18n_fb_it_media_audio));
            } else {
                Util.sendFBScreenName(this, "ListVideo", getResources().getString(R.string.i18n_fb_it_media_video));
            }
        }
        if (position == 2) {
            Util.sendFBScreenName(this, "ListVideo", getResources().getString(R.string.i18n_fb_it_media_video));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mViewPager != null) {
            // Re-applies focus and screen reporting for the page already showing, which no page
            // change announces when the activity starts or returns.
            onPageSelected(this.mViewPager.getCurrentItem());
        }
    }
}
