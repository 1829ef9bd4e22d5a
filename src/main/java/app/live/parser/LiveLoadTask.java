/*
 * Loads one live match in the background and shows it in its fragment. doInBackground parses the
 * feed for the fragment's "idlive" argument, starting from the fragment's current LiveData. If the
 * result comes back modified, it parses again from an empty one, then stamps the check time; any
 * failure returns null. onPreExecute can swap the list for a loading row, and onPostExecute either
 * installs the new data and refreshes the views or shows a connection error.
 */
package app.live.parser;

import androidx.fragment.app.Fragment;

import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.Util;
import com.tcc.android.common.live.LiveData;
import com.tcc.android.common.live.LiveFragment;
import com.tcc.android.tmw.R;

import java.util.Date;

public final class LiveLoadTask extends TCCFragmentAsyncTask<LiveData>
{
    public final LiveFragment mFragment;

    public final boolean showLoading;
    
    @Override
    public LiveData doInBackground(final String... params)
    {
        // Null is the failure signal. Every Throwable ends here as null, including the "Task
        // Canceled" exception thrown by the parse listeners.
        LiveData newData = null;
        try
        {
            final String url = this.mFragment.getResources().getString(R.string.url_code);
            newData = new LiveParser(this, this.mFragment.liveData, url,
                    this.mFragment.getArguments().getString("idlive")).parseLiveData();
            // data corrected since the last check: parse again into an empty LiveData
            if (newData.isModified())
            {
                newData = new LiveParser(this, new LiveData(), url, this.mFragment.getArguments().getString(
                        "idlive")).parseLiveData();
            }
            // The check time is set only after a successful parse, on whichever LiveData is
            // returned.
            newData.setLastCheck(new Date());
        }
        catch (Throwable t)
        {
            newData = null;
        }
        return newData;
    }

    @Override
    public void onPostExecute(final LiveData result)
    {
        super.onPostExecute(result);
        // Both branches require checkActivity(); when it fails, no UI work is done and the result
        // is dropped.
        if (this.checkActivity() && result != null)
        {
            this.mFragment.adapter.removeLoading();
            this.mFragment.liveData = result;
            // Only the first multilive entry provides the url; with an empty list, liveUrl keeps
            // its previous value.
            if (this.mFragment.liveData.getLive().getPartita().getMultilive().size() > 0)
            {
                this.mFragment.liveUrl = this.mFragment.liveData.getLive().getPartita().getMultilive().get(0).getUrl();
                if (this.mFragment.liveUrl != null)
                {
                    // point to the mobile site
                    this.mFragment.liveUrl = this.mFragment.liveUrl.replace("www.", "m.");
                }
            }
            Util.sendFBScreenName(this.getActivity(), "ReadLive", this.mFragment.liveData.getLive().getPartita()
                    .getPagina());
            Util.sendFBContentEvent(this.getActivity(), "live", "", this.mFragment.liveData.getLive().getPartita()
                    .getPagina());
            this.mFragment.showLiveData();
            this.mFragment.updateViews();
        }
        else if (this.checkActivity())
        {
            // Reached when result is null while the fragment is still attached.
            this.mFragment.adapter.setLoadingText(this.mFragment.getResources().getString(R.string.error_connection));
        }
    }

    @Override
    public void onPreExecute()
    {
        super.onPreExecute();
        // With showLoading false, the current items stay visible during the reload.
        if (this.showLoading)
        {
            this.mFragment.adapter.removeAllItem();
            final TCCFragment fragment = (TCCFragment)this.getFragment();
            if (fragment != null)
            {
                fragment.setRefreshing(false);
            }
            this.mFragment.adapter.addLoading(this.mFragment.getResources().getString(R.string.i18n_loading));
            this.mFragment.adapter.notifyDataSetChanged();
        }
    }

    public LiveLoadTask(final LiveFragment fragment, final Fragment f, final boolean showLoading)
    {
        super(f);
        this.showLoading = showLoading;
        this.mFragment = fragment;
    }
}
