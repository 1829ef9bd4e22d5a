/*
 * Hosts a pager with a sections page and an article list page, or only an article list page when
 * started with a search extra, and keeps the selected section's parameters in fields. Those fields
 * are saved and restored across recreation, read by HomePagerAdapter when it builds pages, and
 * updated by onSectionSelected, which pushes them into the existing fragments and switches to the
 * list page. It also requests interstitial and banner ads for the channel's home URL. It listens
 * to the default shared preferences so that a change of the premium flag updates the menu and can
 * remove the banner.
 */
package com.tcc.android.common.articles;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCFirebaseUtil;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentPagerAdapter;
import com.tcc.android.tmw.R;

public abstract class ListArticlesActivity extends TCCActionBarActivity implements ListSectionsAdapter.ListSectionsOnItemClick, SharedPreferences.OnSharedPreferenceChangeListener {
	
	public HomePagerAdapter pagerAdapter;
	/**
	 * Starts at 1; setParams receives sectionPosition == 1 as its last argument, so this default
	 * makes that flag true.
	 */
	public int sectionPosition = 1;
	/**
	 * Empty means no search; HomePagerAdapter uses it to choose between two pages and one.
	 */
	public String search = "";
	public String sectionId = "";
	public String teamId = "";
	public String tournaments = "";
	public String channel = "";
	public String url = "";
	public String sectionTitle = "";
	
	public SharedPreferences preferences;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_conteiner);
        initToolbar(savedInstanceState);
        
        // A search extra sets the title to the query and skips the drawer toggle.
        if (getIntent().hasExtra("search")) {
        	this.search = getIntent().getExtras().getString("search");
        	setTitle(search);
        } else initDrawerToggle();
        
        // Create the adapter that returns the sections list and the news list fragments.
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        // The adapter reads search, sectionPosition and the section fields only when it creates a
        // page, so a page created after the saved state below is restored sees the restored
        // values.
        initPager(pagerAdapter, 1);
        
        // Controllo che l'utente abbia fatto o meno la registrazione a Firebase
        TCCFirebaseUtil.checkFCMRegistration(this);

        // On recreation the saved values replace the intent's search and the defaults; the keys
        // match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
        	this.sectionPosition = savedInstanceState.getInt("sectionposition");
        	this.search = savedInstanceState.getString("search");
        	this.sectionId = savedInstanceState.getString("idsezione");
        	this.teamId = savedInstanceState.getString("idteam");
        	this.tournaments = savedInstanceState.getString("tornei");
        	this.channel = savedInstanceState.getString("canale");
        	this.url = savedInstanceState.getString("url");
        	this.sectionTitle = savedInstanceState.getString("titleFB");
		} else {
			// First start: the channel comes from resources and the title from the latest-news
			// string.
			this.channel = getResources().getString(R.string.channel);
			this.sectionTitle = getResources().getString(R.string.i18n_latest_news);
		}
        
        String pos = getResources().getString(R.string.domain)
        		+ (channel.trim().length() == 0 ? "" : "/" + channel + "/");
        // Richiedo l'inserzione pubblicitaria
		loadInterstitial("home", "http://m." + pos);
		loadBanner320x50("home", "http://m." + pos);
		
		// Effetuo il collegamento lo Shared per rilevare quando è premium
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Registered here and unregistered in onDestroy, so the listener is tied to this
		// activity's lifetime.
		preferences.registerOnSharedPreferenceChangeListener(this);
		// mi setto il corretto menu in base se è premiun o no
		setMenuVersion();
		
	}
    
    @Override
	public void onDestroy() {
		preferences.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("sectionposition", sectionPosition);
		outState.putString("search", search);
		outState.putString("idsezione", sectionId);
		outState.putString("idteam", teamId);
		outState.putString("tornei", tournaments);
		outState.putString("canale", channel);
		// sectionTitle is saved under "titleFB", the key onCreate reads it back from.
		outState.putString("titleFB", sectionTitle);
		outState.putString("url", url);
	}
	
	@Override
    public void onSectionSelected(int position, Drawable logo, String title, String id, String team, String tornei, String channel, String url) {
		// Expects pages 0 and 1 to be an already registered ListSectionsFragment and
		// ListArticlesFragment, as in the two-page layout without a search; a blank channel falls
		// back to the resource channel, and the article list gets that resolved value before it is
		// refreshed.
		this.sectionPosition = position; 
		this.sectionId = id;
		this.teamId = team;
		this.tournaments = tornei;
		this.channel = channel.trim().length() == 0 ? getResources().getString(R.string.channel) : channel;
		this.url = url;
		this.sectionTitle = title;
		((ListSectionsFragment) pagerAdapter.getRegisteredFragment(0)).invalidate(sectionPosition);
		((ListArticlesFragment) pagerAdapter.getRegisteredFragment(1)).setParams(id, this.channel, sectionTitle, sectionPosition == 1);
		((ListArticlesFragment) pagerAdapter.getRegisteredFragment(1)).forceRefresh();
		// Switches to the article list page, then updates the title and icon, using the default
		// logo when the section has none.
		setPagerPosition(1);
		setTitle(title);
		setIcon(logo == null ? getDefaultLogo() : logo);
	}
	
	
    public String getIdSezione() {
    	return sectionId;
	}
    
	/**
	 * A {@link TCCFragmentPagerAdapter} that returns a fragment corresponding to one of the
	 * primary sections of the app.
	 */
	public class HomePagerAdapter extends TCCFragmentPagerAdapter {
		
	    public HomePagerAdapter(FragmentManager fm) {
	        super(fm);
	    }

		@Override
	    public Fragment getItem(int i) {
			// Without a search, page 0 is the sections list opened at the current sectionPosition
			// and page 1 is the article list; with a search, any index yields the article list,
			// and without one any other index leaves f null.
			TCCFragment f  = null;
			
			if (search.equals("") && i == 0) {
				f = new ListSectionsFragment();
				Bundle args = new Bundle();
				args.putInt("position", sectionPosition);
				f.setArguments(args);
			}
			
			if (!search.equals("") || i == 1) {
				f = new ListArticlesFragment();
				Bundle args = new Bundle();
				args.putString("search", search);
				args.putString("idteam", teamId);
				args.putString("tornei", tournaments);
				args.putString("url", url);
				f.setArguments(args);
				((ListArticlesFragment) f).setParams(sectionId, channel, sectionTitle, sectionPosition == 1);
			}

			return f;
	    }

	    @Override
	    public int getCount() {
	    	// Two pages normally, one while searching.
	    	return (search.equals("")) ? 2 : 1;
	    }
		
	    @Override
	    public CharSequence getPageTitle(int position) {
	    	// Titles follow getItem: without a search 0 is sections and 1 is news; with a search the
	    	// only page is news. Anything else is an empty string.
	    	int sectionsTitle = 0; if (position == 0 && search.equals("")) sectionsTitle = R.string.i18n_sections;
	    	int newsTitle = 0; if (position == 1 || (position == 0 && !search.equals(""))) newsTitle = R.string.i18n_news;
	    	// At most one of the two ids is non-zero, so ret ends up holding one title or stays
	    	// empty.
	    	String ret = "";
	    	ret += sectionsTitle > 0 ? getResources().getString(sectionsTitle) : "";
	    	ret += newsTitle > 0 ? getResources().getString(newsTitle) : "";
	    	return ret.toUpperCase();
	    }

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the premium flag matters: the menu is refreshed on any change of it, and the banner
		// is removed only when it becomes true.
		if(key.equals("tccPreferenceIsPremium")) {
			boolean p = sharedPreferences.getBoolean("tccPreferenceIsPremium", false);
			setMenuVersion();
			if(p) removeBanner();
		}
	}

}
