/*
 * Pages through the matchdays of a tournament group, one GiornataFragment per day, and opens on
 * the current day given in the intent. onCreate requires extras and reads them all into fields.
 * The options menu offers standings when either standings bit is set, launching ClassificaActivity
 * with the same ids, title, subtitle and flags. Selecting a page, and resuming, report a screen
 * name that includes a matchday label.
 */
package com.tcc.android.common.tccdb;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.Util;
import com.tcc.android.tmw.R;

import java.util.Locale;

public class GironeActivity extends TCCActionBarActivity implements ViewPager.OnPageChangeListener {

	public String groupId;
	public String tournamentId;
	// proprietà dell'activity
	public String title = "";
	public String subtitle = "";
	/**
	 * Number of pager pages; 0 gives an empty pager.
	 */
	public int totalDays = 0;
	/**
	 * The same bit mask ClassificaActivity reads, forwarded unchanged.
	 */
	public int standingsFlags = 0;
	public int sdFlag = 0;
	public int returnLeg = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_conteiner);
		initToolbar(savedInstanceState);
		// carico i parametri passati dall'intent
		groupId = getIntent().getExtras().getString("idg");
		tournamentId = getIntent().getExtras().getString("idt");
		title = getIntent().getExtras().getString("title");
		subtitle = getIntent().getExtras().getString("subtitle");
		totalDays = getIntent().getExtras().getInt("totale", 0);
		standingsFlags = getIntent().getExtras().getInt("classifica", 0);
		sdFlag = getIntent().getExtras().getInt("sd", 0);
		returnLeg = getIntent().getExtras().getInt("ar", 0);
		// "attuale" is one-based and converted to a zero-based page. For example, 5 opens page 4,
		// while 0 or a missing extra opens the first page.
		int currentDay = getIntent().getExtras().getInt("attuale", 0);
		final FragmentStatePagerAdapter pagerAdapter = new GiornatePagerAdapter(getSupportFragmentManager());					
		initPager(pagerAdapter, currentDay > 0 ? currentDay - 1 : 0);
		// onResume calls onPageSelected itself, so a screen name is sent even when the user never
		// swipes.
		if(mViewPager != null)
			mViewPager.addOnPageChangeListener(this);
		loadBanner320x50("fixture", null);
		// imposta il titolo
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setTitle(title);
			if (subtitle != null && !subtitle.equals(""))
				getSupportActionBar().setSubtitle(subtitle);	
		}			
	}
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);      
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.girone, menu);
		MenuItem miStandings = menu.findItem(R.id.menu_standings);
		// Either bit makes the standings entry visible; a mask of 0 hides it.
		if ((this.standingsFlags & 1) == 1 || (this.standingsFlags & 2) == 2)
			miStandings.setVisible(true);
		else
			miStandings.setVisible(false);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.menu_standings)
		{
			// classifica
			Intent clIntent = new Intent(this, ClassificaActivity.class);
			clIntent.putExtra("idg", groupId);
			clIntent.putExtra("idt", tournamentId);
			clIntent.putExtra("title", title);
			clIntent.putExtra("subtitle", subtitle);
			clIntent.putExtra("classifica", standingsFlags);
			startActivity(clIntent);
		}
		// Control falls through to the base class even after starting the standings activity.
		return super.onOptionsItemSelected(item);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (this.mViewPager != null)
			this.onPageSelected(this.mViewPager.getCurrentItem());
	}

	public class GiornatePagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Computed once per adapter, upper-cased in the default locale.
		 */
		public final String dayLabel = GironeActivity.this.getResources().getString(R.string.i18n_tccdb_day).toUpperCase(Locale.getDefault());
		
		public GiornatePagerAdapter(final FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
						
			final Fragment fragment = new GiornataFragment();
			final Bundle arguments = new Bundle();
			arguments.putString("idg", GironeActivity.this.groupId); // idgirone
			// Pager positions are zero-based; the fragment receives the one-based day, so position
			// 0 loads day "1".
			arguments.putString("g", Integer.toString(position + 1)); // n. giornata progressivo
			fragment.setArguments(arguments);
						
			return fragment;
		}

		@Override
		public int getCount() {
			return GironeActivity.this.totalDays;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return dayLabel + " " + Integer.toString(position + 1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		int dayOfTheCup = index + 1;
		String dayOfTheCupStr = String.valueOf(dayOfTheCup);
		// Labels replace the number only when there are no standings. With sdFlag and returnLeg
		// both 1, day 1 gets listmatchday_1 and any other day listmatchday_2; otherwise every day
		// gets listmatchday_3. With standings, index 2 simply reports "3".
		if (this.standingsFlags == 0)
		{
			if (this.sdFlag == 1 && this.returnLeg == 1)
			{
				if (dayOfTheCupStr.equals("1"))
					dayOfTheCupStr = getResources().getString(R.string.i18n_fb_it_listmatchday_1);
				else
					dayOfTheCupStr = getResources().getString(R.string.i18n_fb_it_listmatchday_2);
			}
			else
				dayOfTheCupStr = getResources().getString(R.string.i18n_fb_it_listmatchday_3);
		}
		// Title and subtitle are read again from the intent extras rather than the fields, with a
		// missing subtitle becoming empty.
		Util.sendFBScreenName(this, "ListMatch", getResources().getString(R.string.i18n_fb_it_tournament) + " " + getIntent().getExtras().getString("title") + " " + getIntent().getExtras().getString("subtitle", "") + " (" + getResources().getString(R.string.i18n_fb_it_listmatchday) + " " + dayOfTheCupStr + ")");
	}
}
