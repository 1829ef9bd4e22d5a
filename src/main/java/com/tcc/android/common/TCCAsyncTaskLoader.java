/*
 * Loader base that keeps its activity in a static WeakReference, so all loaders share whichever
 * activity the latest constructor or changeActivity set. getActivity returns null once that
 * activity is collected.
 */
package com.tcc.android.common;

import androidx.loader.content.AsyncTaskLoader;

import java.lang.ref.WeakReference;

/**
 * Custom AsyncTaskLoader with a reference to the activity
 * 
 */
public abstract class TCCAsyncTaskLoader<E> extends AsyncTaskLoader<E> {
    // Activity
	public static WeakReference activityRef;


    public TCCAsyncTaskLoader(TCCActionBarActivity activity) {
        super(activity);

        activityRef = new WeakReference<>(activity);
    }

    /**
     * Replaces the referenced activity
     */
    public void changeActivity(TCCActionBarActivity activity) {
    	activityRef = new WeakReference<>(activity);
    }

    public TCCActionBarActivity getActivity() {
        return (TCCActionBarActivity)activityRef.get();
    }
}
