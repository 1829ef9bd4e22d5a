/*
 * Shows one radio programme as a tabbed pager built from intent extras. onCreate reads the
 * "podcast" extra into podcastValue. That value decides whether the adapter exposes one tab
 * (description) or two (description and podcast), and whether the pager opens on the second tab.
 * Each page is a new ProgrammaFragment whose arguments copy four extras plus an isDescription flag
 * for its position. The toolbar icon is replaced by a resized radio bitmap, and a banner is
 * loaded.
 */
package com.tcc.android.common.radio;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.Util;
import com.tcc.android.tmw.R;

public class ProgrammaActivity extends TCCActionBarActivity {

    /**
     * Must be set before the adapter is queried; onCreate assigns it before calling initPager.
     */
    public int podcastValue = 0;

    public class ProgrammaPagerAdapter extends FragmentStatePagerAdapter {

        public ProgrammaPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {

            Fragment fragment = new ProgrammaFragment();

            Bundle bundle = new Bundle();

            // The extras are read again for every page, so every tab receives the same programme
            // data.
            String ida = ProgrammaActivity.this.getIntent().getExtras().getString("ida");
            String description = ProgrammaActivity.this.getIntent().getExtras().getString("description");
            String longDescription = ProgrammaActivity.this.getIntent().getExtras().getString("long_description");
            String thumb = ProgrammaActivity.this.getIntent().getExtras().getString("thumb");

            bundle.putString("ida", ida);
            bundle.putString("description", description);
            bundle.putString("long_description", longDescription);
            bundle.putString("thumb", thumb);

            // Position 0 is the description tab and position 1 the podcast tab. getCount never
            // goes past 2, so no other position reaches this method.
            if (position == 0) {
                // tab descrizione
                bundle.putBoolean("isDescription", true);
            }

            if (position == 1) {
                // tab podcast
                bundle.putBoolean("isDescription", false);
            }

            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getCount() {

            // E.g. a podcast value of 3 gives two tabs, while 0 gives only the description tab.
            if (ProgrammaActivity.this.podcastValue > 0) {

                return 2;
            }
            else {

                return 1;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {

            if (position == 0) {

                return ProgrammaActivity.this.getResources().getString(R.string.i18n_radio_title_description);
            }

            if (position == 1) {

                return ProgrammaActivity.this.getResources().getString(R.string.i18n_radio_title_podcast);
            }

            // Titles exist only for the two known positions.
            return "";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_conteiner);

        initToolbar(savedInstanceState);

        // Bundle.getInt returns 0 when the key is absent, which yields a single tab.
        podcastValue = getIntent().getExtras().getInt("podcast");

        ProgrammaPagerAdapter tabPagerAdapter = new ProgrammaPagerAdapter(getSupportFragmentManager());

        // Opens directly on the podcast tab whenever there are podcasts.
        int openInPage = (podcastValue > 0) ? 1 : 0;

        initPager(tabPagerAdapter, openInPage);

        setTitle(getIntent().getExtras().getString("title"));

        // change toolbar icon

        int iconSize = getResources().getDimensionPixelSize(R.dimen.logo_section);

        Resources resources = getResources();

        Drawable drawable = ResourcesCompat.getDrawable(resources, R.drawable.radio_icon, null);

        if (drawable != null) {

            // The bitmap is scaled to a square of the logo_section dimension, in pixels, before it
            // replaces the toolbar icon.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            Bitmap newBitmap = Util.getResizedBitmap(bitmap, iconSize, iconSize);

            drawable = new BitmapDrawable(getResources(), newBitmap);

            setIcon(drawable);
        }

        // load banner

        loadBanner320x50("radio", null);
    }
}
