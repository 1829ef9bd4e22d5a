/*
 * Shows a tabbed pager for one tournament group. onCreate reads the group id, tournament id,
 * title, subtitle and a bit mask from the intent extras. Each set bit becomes an entry in the
 * ordered tabs map. The inner pager adapter turns each entry into a fragment and passes both ids
 * to it as arguments. onResume reports a screen name built from the same extras.
 */
package com.tcc.android.common.tccdb;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.Util;
import com.tcc.android.tmw.R;

import java.util.TreeMap;

public class ClassificaActivity extends TCCActionBarActivity {
	public String groupId;
	public String tournamentId;
	/**
	 * Keys are tab ids (1 for standings, 2 for top scorers) and values are the tab titles; the
	 * TreeMap keeps the keys ascending, so standings sits at page 0 whenever both tabs exist.
	 */
	public final TreeMap<Integer, String> tabs = new TreeMap<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_conteiner);
		initToolbar(savedInstanceState);

		// estraggo l'id del girone e l'id del torneo
		if (getIntent().getExtras() != null)
		{
			groupId = getIntent().getExtras().getString("idg");
			tournamentId = getIntent().getExtras().getString("idt");
			String title = getIntent().getExtras().getString("title");
			String subtitle = getIntent().getExtras().getString("subtitle");
			// Bit 1 enables the standings tab and bit 2 the top scorers tab. For example, 3 gives
			// both tabs, 2 gives top scorers alone at page 0, and 0 (or a missing extra) gives no
			// tabs.
			int classifica = getIntent().getExtras().getInt("classifica", 0);
			// imposta le proprietà dell'activity
			if ((classifica & 1) == 1)
				tabs.put(1, getResources().getString(R.string.i18n_standings));
			if ((classifica & 2) == 2)
				tabs.put(2, getResources().getString(R.string.i18n_topscorers));
			setTitle(title);
			if (subtitle != null && !subtitle.equals(""))
				setSubTitle(subtitle);
		}
		final FragmentStatePagerAdapter pagerAdapter = new ClassificaPagerAdapter(getSupportFragmentManager());
		// Without extras the tabs map stays empty, so getCount returns 0 and the pager shows
		// nothing.
		initPager(pagerAdapter, 0);
		loadBanner320x50("fixture", null);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getIntent().getExtras() != null)
		{
			Util.sendFBScreenName(this, "ListMatch", getResources().getString(R.string.i18n_fb_it_tournament) + " " + getIntent().getExtras().getString("title") + " " + getIntent().getExtras().getString("subtitle", "") + " (" + getResources().getString(R.string.i18n_fb_it_rank) + ")");
		}
	}

	public class ClassificaPagerAdapter extends FragmentStatePagerAdapter
	{
		public ClassificaPagerAdapter(final FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		
		@Override
		public int getCount() {
			return tabs.size();
		}

		@Override
		public Fragment getItem(int position) {		
			// Maps a pager position to a tab id through the sorted keys. For example, with tabs
			// {2} position 0 yields 2 and therefore a MarcatoriFragment.
			int tabId = tabs.keySet().toArray(new Integer[tabs.size()])[position];		
			Fragment fragment = null;
			if (tabId == 1)
				fragment = new ClassificaFragment();
			if (tabId == 2)
				fragment = new MarcatoriFragment();
			
			final Bundle arguments = new Bundle();
			arguments.putString("idg", groupId);
			arguments.putString("idt", tournamentId);						
			if (fragment != null)
				fragment.setArguments(arguments);						
			return fragment;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// values() follows the same ascending key order as keySet(), so each title lines up
			// with the fragment getItem builds for that position.
			return tabs.values().toArray(new String[tabs.size()])[position].toUpperCase();
		}
	}
}
