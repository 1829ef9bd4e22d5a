/*
 * Same position registry as TCCFragmentPagerAdapter, built on FragmentStatePagerAdapter.
 * instantiateItem records the fragment placed at each position and destroyItem drops it.
 * onPageSelected sets the focused flag only on the fragment at the selected position and clears it
 * on every other registered fragment.
 */
package com.tcc.android.common;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class TCCFragmentStatePagerAdapter extends
		FragmentStatePagerAdapter {

	/**
	 * Maps page position to its live fragment; it is emptied as pages are destroyed.
	 */
	public final SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

	public TCCFragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		registeredFragments.remove(position);
		super.destroyItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container,
				position);
		registeredFragments.put(position, fragment);
		return fragment;
	}

	public void onPageSelected(int position) {
		for (int i = 0; i < registeredFragments.size(); i++) {
			int index = registeredFragments.keyAt(i);
			// Each registered fragment must be a TCCFragment, or the cast throws
			// ClassCastException.
			if (index == position) ((TCCFragment)registeredFragments.get(index)).setIsFocused(true);
			else ((TCCFragment)registeredFragments.get(index)).setIsFocused(false);
		}
	}
	
	public SparseArray<Fragment> getAllRegisteredFragment(){
		return registeredFragments;
	}

	
	public Fragment getRegisteredFragment(int position) {
		// Returns null when the page at that position is not currently instantiated.
		return registeredFragments.get(position);
	}
}
