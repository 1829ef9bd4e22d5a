/*
 * Pager adapter that remembers which fragment instance sits at each page position, so callers can
 * reach live pages and pass focus changes to them. instantiateItem adds a position and destroyItem
 * removes it. onPageSelected marks the fragment at the selected position as focused and every
 * other registered one as unfocused.
 */
package com.tcc.android.common;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class TCCFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Keys are page positions; only pages currently instantiated have entries.
     */
    public final SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public TCCFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    public void onPageSelected(int position) {
        // Every registered fragment must be a TCCFragment, or the cast throws ClassCastException.
        for (int i = 0; i < registeredFragments.size(); i++) {
            int index = registeredFragments.keyAt(i);
            if (index == position)
                ((TCCFragment) registeredFragments.get(index)).setIsFocused(true);
            else
                ((TCCFragment) registeredFragments.get(index)).setIsFocused(false);
        }
    }

    public SparseArray<Fragment> getAllRegisteredFragment() {
        return registeredFragments;
    }

    public Fragment getRegisteredFragment(int position) {
        // Returns null for a position not instantiated yet or already destroyed.
        return registeredFragments.get(position);
    }
}
