/*
 * Shows a single gallery as a one-page pager hosting GridGalleryFragment, with a banner and the
 * gallery titles in the action bar. The Gallery travels as the serializable extra
 * "gallery_container". onCreate uses it for the title and the screen-view event, onResume for the
 * screen-name event, and the pager adapter passes it on to the fragment.
 */
package com.tcc.android.common.media;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCFragmentStatePagerAdapter;
import com.tcc.android.common.Util;
import com.tcc.android.common.media.data.Gallery;
import com.tcc.android.tmw.R;

public class GridGalleryActivity extends TCCActionBarActivity {
	public static final int FIRST_PAGE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is set before the toolbar, pager and banner are set up, since they are looked
		// up in it.
		setContentView(R.layout.home_conteiner);

		//barra menu
		initToolbar(savedInstanceState);

		//carico il pager
		initPager(new GridGalleryPagerAdapter(getSupportFragmentManager()), FIRST_PAGE);

		//carico il banner
		loadBanner320x50("media", null);

		Gallery gallery = getGallery();
		if (gallery != null) {
			Util.sendGAScreenName(getApplication(), "/media/album/" + gallery.getId() + " (" + gallery.getTitle1() + ")");
			if (getSupportActionBar() != null) {
				getSupportActionBar().setTitle(gallery.getTitle1());
				// Title2 must be non-null, because length() is called on it. An empty subtitle is
				// simply not set.
				if (gallery.getTitle2().length() > 0)
					getSupportActionBar().setSubtitle(gallery.getTitle2());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getSupportActionBar() != null) {
			Gallery gallery = getGallery();
			if (gallery != null) {
				String title = gallery.getTitle1();
				// The two titles are joined with no separator. For example, "A" and "B" give "AB".
				if (gallery.getTitle2().length() > 0)
					title = title + gallery.getTitle2();

				Util.sendFBScreenName(this, "Album", title);
			}
		}
	}


	public final Gallery getGallery() {
		// Requires the starting intent to carry extras. getExtras returns null when it has none,
		// and this line would then throw.
		return ((Gallery) getIntent().getExtras().getSerializable("gallery_container"));
	}


	/**
	 * With a count of 1, only position 0 is requested. The fragment gets the same Gallery in its
	 * arguments under the same key.
	 */
	public class GridGalleryPagerAdapter extends TCCFragmentStatePagerAdapter {

		public GridGalleryPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position == FIRST_PAGE) {
				fragment = new GridGalleryFragment();
				Bundle args = new Bundle();
				args.putSerializable("gallery_container", getGallery());
				fragment.setArguments(args);
			}
			return fragment;
		}
	}
}
