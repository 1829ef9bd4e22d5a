/*
 * Base fragment for screens that reload through swipe-to-refresh or a reload menu item, tracking
 * one loader task through a weak reference. Subclasses implement refresh(boolean) and register
 * their task with setAsyncTaskWeakRef. isAsyncTaskPendingOrRunning can then block overlapping
 * swipes, and onPause and onDestroy can cancel the task. The ended flag, set by the task when a
 * load comes back empty, is cleared before each user-triggered refresh. The pager adapters set the
 * focused flag.
 */
package com.tcc.android.common;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tcc.android.tmw.R;

import java.lang.ref.WeakReference;

public abstract class TCCFragment<E> extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	public SwipeRefreshLayout mRefreshLayout;
	/**
	 * Raw weak reference to the current TCCFragmentAsyncTask; once the task is collected it counts
	 * as not running.
	 */
	public WeakReference asyncTaskRef;

	public boolean focused = false;
	public boolean ended = false;

	public void enableRefresh(boolean active) {
		// This only works after the view exists and when the layout contains swipe_container;
		// otherwise it does nothing.
		if (active && getView() != null) {

			mRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_container);

			if (mRefreshLayout != null) {
				mRefreshLayout.setOnRefreshListener(this);
				mRefreshLayout.setColorSchemeResources(R.color.tmw_background);
				mRefreshLayout.setEnabled(true);
			}
		}
	}

	/**
	 * Caso seja implementado - Funcao para forcar um refresh
	 */
	public void forceRefresh(){
		setIsEnded(false);
		// Unlike onRefresh, this does not check for a running task, and it passes true so that a
		// menu reload behaves like a swipe.
		refresh(true);
	}

	public synchronized boolean isAsyncTaskPendingOrRunning() {
		// The running flag is set in the task's onPreExecute and cleared in its onPostExecute.
		return asyncTaskRef != null && asyncTaskRef.get() != null && ((TCCFragmentAsyncTask) asyncTaskRef.get()).isRunning();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		// Because the instance is retained, the fields and task reference survive configuration
		// changes.
		setRetainInstance(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
			mRefreshLayout.destroyDrawingCache();
			mRefreshLayout.clearAnimation();
		}
		// On destroy the task is cancelled whether or not the spinner was showing.
		if (isAsyncTaskPendingOrRunning())
			getAsyncTaskWeakRef().cancel(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_reload) {
			forceRefresh();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
			mRefreshLayout.destroyDrawingCache();
			mRefreshLayout.clearAnimation();
			// On pause the task is cancelled only when the spinner was showing.
			if (isAsyncTaskPendingOrRunning())
				getAsyncTaskWeakRef().cancel(true);
		}
	}

	@Override
	public void onRefresh() { // Controle de pull refresh
		// A swipe while a task is running is ignored, so two loads never overlap from this path.
		if (!this.isAsyncTaskPendingOrRunning()) {
			setIsEnded(false);
			this.refresh();
		}
	}

	public abstract void refresh(boolean isSwipe);

	public void refresh() {
		this.refresh(false);
	}

	public synchronized void setAsyncTaskWeakRef(
			TCCFragmentAsyncTask<E> asyncTask) {
		asyncTaskRef = new WeakReference<>(asyncTask);
	}

	public TCCFragmentAsyncTask<E> getAsyncTaskWeakRef() {
		// This is an unchecked cast; it returns null when no task was registered or the task was
		// collected.
		return (asyncTaskRef != null) ? (TCCFragmentAsyncTask<E>) asyncTaskRef.get() : null;
	}

	public boolean isEnded() {
		return ended;
	}

	public boolean isFocused() {
		return focused;
	}

	public boolean isRefreshing() {
		return mRefreshLayout != null && mRefreshLayout.isRefreshing();
	}

	public void setIsEnded(boolean ended) {
		this.ended = ended;
	}

	public void setIsFocused(boolean focused) {
		this.focused = focused;
	}

	public void setRefreshing(boolean refreshing) {
		if (mRefreshLayout != null)
			mRefreshLayout.setRefreshing(refreshing);
	}
}
