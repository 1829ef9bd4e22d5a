/*
 * Lets the user swipe through articles whose ids, section titles and urls arrive as parallel lists
 * in the launching intent, each indexed by page position. Each page is an ArticleFragment built
 * from that position's id. On each page change the activity sets the title from the sections list,
 * sends the page's url as screen name and marks one registered fragment as focused. It also
 * listens for the text size preference, pushes changes to every registered ArticleFragment and
 * passes the current value in the arguments of new fragments.
 */
package com.tcc.android.common.articles;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentStatePagerAdapter;
import com.tcc.android.common.Util;
import com.tcc.android.tmw.R;

import java.util.ArrayList;
import java.util.Date;

public class ReadArticleActivity extends TCCActionBarActivity implements ViewPager.OnPageChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {

    public ArticlePagerAdapter pagerAdapter;
    public ViewPager pager;
    public String selectedId;
    public ArrayList sections;
    public ArrayList ids;
    public ArrayList urls;
    public String channel;
    public Boolean related;
    public String advUrl;
    /**
     * Stays false until getItem builds the fragment for the starting article, and until then
     * onPageSelected leaves selectedId unset.
     */
    public Boolean selectedFound = false;
    /**
     * Uses the same key and "0" default as both preference reads below.
     */
    public String textSize = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_conteiner);

        initToolbar(savedInstanceState);

        if(getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        related = getIntent().getExtras().getBoolean("related", true);
        channel = getIntent().getExtras().getString("canale");
        advUrl = getIntent().getExtras().getString("adv","");
        advUrl = advUrl.replace("www.", "m.");
        ids = getIntent().getExtras().getStringArrayList("ids");
        sections = getIntent().getExtras().getStringArrayList("sec");
        urls = getIntent().getExtras().getStringArrayList("url");

        loadBanner320x50(related ? "read" : "read-other", advUrl);

        int position = getIntent().getExtras().getInt("position");

        // The adapter is given the starting article's id so getItem can recognise that article's
        // page.
        pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager(), (String) ids.get(position));

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        pager.setCurrentItem(position, true);
        // Sulla prima pagina il pager non notifica la selezione, quindi la si invoca a mano
        if (position == 0) onPageSelected(0);
        // Sections may be shorter than ids; with 3 titles and position 5 the title is empty.
        if (sections.size() == 0 || position > sections.size() - 1) {
            getSupportActionBar().setTitle("");
        } else {
            getSupportActionBar().setTitle((CharSequence) sections.get(position));
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        textSize = sharedPreferences.getString("tccPreferenceGeneralTextSize", "0");
    }

    @Override
    public void onDestroy() {
        // Paired with the register call in onCreate, so a destroyed reader gets no more callbacks.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        long click = new Date().getTime();

        if (getSupportActionBar() != null) {
            if (sections.size() == 0 || position > sections.size() - 1) {
                getSupportActionBar().setTitle("");
            } else {
                getSupportActionBar().setTitle((CharSequence) sections.get(position));
            }
        }

        supportInvalidateOptionsMenu();

        if (selectedFound == true) {
            // Once the starting article has been built, selectedId follows the page being viewed.
            selectedId = (String) ids.get(position);
        }

        // urls must have an entry at every position that ids has.
        Util.sendGAScreenName(getApplication(), (String) urls.get(position));

        SparseArray<Fragment> fragments = pagerAdapter.getAllRegisteredFragment();

        // Only fragments currently registered with the adapter are updated, and the one at the
        // selected position is the only one set focused.
        for (int i = 0; i < fragments.size(); i++) {
            int key = fragments.keyAt(i);

            if (key == position) {
                TCCFragment fragment = (TCCFragment) fragments.get(key);
                fragment.setIsFocused(true);

                // Mi assicuro di mostrare il banner se torno da un'altra sezione
                if(fragment instanceof ArticleFragment) {
                    ArticleFragment articleFragment = (ArticleFragment) fragment;
                    articleFragment.showBanner(true);
                }
            } else {
                ((TCCFragment) fragments.get(key)).setIsFocused(false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("first", false);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("tccPreferenceGeneralTextSize")) {
            // Fragments already alive are told directly, while fragments built later read the
            // stored value from their arguments.
            textSize = sharedPreferences.getString("tccPreferenceGeneralTextSize", "0");
            SparseArray<Fragment> fragments = pagerAdapter.getAllRegisteredFragment();

            for (int i = 0; i < fragments.size(); i++) {
                TCCFragment fragment = (TCCFragment) fragments.get(fragments.keyAt(i));

                if(fragment instanceof ArticleFragment) {
                    ArticleFragment articleFragment = (ArticleFragment) fragment;
                    articleFragment.textSizeChanged(textSize);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public int getPageSelected(){
        return pager.getCurrentItem();
    }

    public class ArticlePagerAdapter extends TCCFragmentStatePagerAdapter {

        public String articleId = "";

        public ArticlePagerAdapter(FragmentManager fm, String articleId) {
            super(fm);
            this.articleId = articleId;
        }

        @Override
        public int getCount() {
            // There is one page per id.
            return ids.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are 1-based, so position 0 gives "OBJECT 1".
            return "OBJECT " + (position + 1);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = new ArticleFragment();
            Bundle args = new Bundle();

            args.putBoolean("related", related);
            // A channel starting with "(" is passed on as an empty string.
            args.putString("canale", (channel.startsWith("(") ? "" : channel));
            args.putString("id", (String) ids.get(i));
            args.putString("textsize", textSize);

            // Before selectedId is set, only the starting article's fragment gets idcount (its own
            // id), and building it sets selectedFound. After that, every new fragment gets the
            // current selectedId. With ids [A, B, C] and start B, page 1 gets "B", and after
            // moving to C later fragments get "C".
            if (selectedId == null && ((String) ids.get(i)).equals(articleId)) {
                args.putString("idcount", (String) ids.get(i));
                selectedFound = true;
            }

            if(selectedId != null) args.putString("idcount", selectedId);

            fragment.setArguments(args);
            return fragment;
        }

    }

}
