/*
 * Base background task bound to a TCCFragment through a weak reference, so the task does not keep
 * the fragment alive. onPreExecute sets running, which the fragment reads to block overlapping
 * refreshes. onPostExecute stops the fragment's spinner and marks it ended when the result is an
 * empty ArrayList, then clears running. Subclasses that override these methods need to call super
 * to keep that state correct.
 */
package com.tcc.android.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class TCCFragmentAsyncTask<E> extends TCCAsyncTask<E> {

	public final WeakReference fragmentRef;
	public boolean running = false;

	public TCCFragmentAsyncTask(Fragment fragment) {
		// The activity is read once at construction and may be null if the fragment is not
		// attached yet.
		super(fragment.getActivity());
		fragmentRef = new WeakReference<>(fragment);
	}

	@Override
	public boolean checkActivity() {
		// Returns false once the fragment is collected or detached from its activity.
		return (fragmentRef.get() != null && ((Fragment) fragmentRef.get()).getActivity() != null);
	}

	@Override
	public FragmentActivity getActivity() {
		return (fragmentRef != null && fragmentRef.get() != null) ? ((Fragment) fragmentRef.get()).getActivity() : null;
	}

	public Fragment getFragment() {
		return this.fragmentRef != null ? (Fragment) this.fragmentRef.get() : null;
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void onPostExecute(E result) {
		TCCFragment<E> fragment = (TCCFragment<E>) getFragment();
		if (fragment != null) {
			fragment.setRefreshing(false);
			// an empty result means there is nothing more to load
			if ((result instanceof ArrayList)) {
				// Example: a page returning 0 items sets ended, which stops further onNext calls
				// in TCCFragmentScroll. Results that are not lists never set ended.
				if (((ArrayList) result).size() == 0)
					fragment.setIsEnded(true);
			}
		}
		// This is cleared even when the fragment is gone, so a stale reference never reports the
		// task as still running.
		running = false;
	}

	@Override
	public void onPreExecute() {
		running = true;
	}
}
