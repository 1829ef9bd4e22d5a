package com.tcc.android.common;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.tcc.android.tmw.R;

/**
 * Runs with String parameters and Integer progress. The constructor reads url_code from
 * activity's resources, so activity must not be null.
 */
public abstract class TCCAsyncTask<E> extends AsyncTask<String, Integer, E> {
	// Activity
	public FragmentActivity activity = null;
	public String urlCode = "";

	public TCCAsyncTask(FragmentActivity activity) {
		this.activity = activity;

		this.urlCode = activity.getResources().getString(R.string.url_code);
	}

	public boolean checkActivity() {
		return activity != null;
	}

	public FragmentActivity getActivity() {
		return activity;
	}

	public static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ignore) {
			// Restores the interrupt flag so callers can still see the interruption.
			Thread.currentThread().interrupt();
		}
	}

	public String getUrlCode() {
		return this.urlCode;
	}
}
