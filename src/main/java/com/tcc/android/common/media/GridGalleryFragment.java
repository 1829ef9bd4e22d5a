/*
 * Shows the photos of one gallery in a grid. A background task loads them and hands them to a grid
 * adapter that shares the fragment's item list. The gallery's id, read from the
 * "gallery_container" argument, and two resource strings build the request URL. When the task
 * finishes, the parsed items replace the list contents in place. The fragment is retained across
 * configuration changes, so the list and adapter outlive a view and a new view reuses them.
 * pendingTaskRef holds the latest task weakly, so onPause can cancel it and onResume can decide
 * whether to start again.
 */
package com.tcc.android.common.media;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.gallery.MediaGridAdapter;

import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.media.data.Gallery;
import com.tcc.android.tmw.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GridGalleryFragment extends TCCFragment<ArrayList<TCCData>> {
    /**
     * The adapter is given this same list, so results reach the grid only by clearing and
     * refilling it in place and then notifying the adapter.
     */
    public final ArrayList galleryItems = new ArrayList();
    public MediaGridAdapter gridAdapter;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Held weakly, so get() can return null once the task is collected, and the pending check then
     * counts it as no task.
     */
    public WeakReference pendingTaskRef;

    public class GridGalleryAsyncTask extends TCCFragmentAsyncTask<ArrayList<TCCData>> {
        public GridGalleryAsyncTask(Fragment fragment) {
            super(fragment);
        }

        @Override
        public ArrayList<TCCData> doInBackground(String... strings) {
            try {
                String codice = GridGalleryFragment.this.getResources().getString(R.string.url_code);
                String teamName = GridGalleryFragment.this.getResources().getString(R.string.team);

                // A blank team string adds no filter. Otherwise it becomes a "&taga=" parameter
                // with spaces encoded as %20, so "Red Team" gives "&taga=Red%20Team".
                if (teamName.trim().length() > 0) {
                    teamName = "&taga=" + teamName;
                } else {
                    teamName = "";
                }

                // The step is fixed at 300 and no start offset is sent, so each load is a single
                // request. A missing argument or a non-Gallery value throws inside the try and
                // ends as a null result.
                String url = "https://" + codice + ".photos.v1.media-api.example/?charset=iso-8859-1&step=300&type=photo" + "&ida=" + ((Gallery) getArguments().getSerializable("gallery_container")).getId() + teamName.replace(" ", "%20");
                PhotoParser parser = new PhotoParser(this, url);
                return new ArrayList<TCCData>(parser.parse());
            } catch (Exception ex) {
                // Any failure is passed to sendGAError while the fragment still has an activity.
                // The task then returns null, so onPostExecute leaves the shown items untouched.
                if (getActivity() != null) {
                    ((TCCApplication) getActivity().getApplication()).sendGAError(ex.getMessage(), false);
                }
                return null;
            }
        }

        @Override
        public void onPostExecute(ArrayList<TCCData> itemsList) {
            super.onPostExecute(itemsList);
            // Results apply only if checkActivity passes and the list is non-null, so a failed
            // load keeps whatever the grid already shows.
            if (checkActivity()) {
                if (itemsList != null) {
                    galleryItems.clear();
                    galleryItems.addAll(itemsList);
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public boolean isAsyncTaskPendingOrRunning() {
        // True only when a task was started, is still reachable and has not reached FINISHED. A
        // cancelled task still counts here until it ends, which is why onResume also checks
        // isCancelled.
        return pendingTaskRef != null && pendingTaskRef.get() != null && !((GridGalleryAsyncTask) pendingTaskRef.get()).getStatus().equals(AsyncTask.Status.FINISHED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Retaining the instance keeps galleryItems and gridAdapter across rotation, so
        // onCreateView can rebind them instead of reloading.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.galleries_grid, container, false);

        GridGalleryGridView gridView = (GridGalleryGridView) rootView.findViewById(R.id.gridView);
        if (gridView != null) {
            // The adapter is built once per fragment instance and wraps galleryItems. A later view
            // reuses it, so items already loaded show without a new request.
            if (gridAdapter == null) {
                gridAdapter = new MediaGridAdapter(getActivity(), galleryItems);
            }
            gridView.setAdapter(gridAdapter);
            // A load starts only while the list is empty, so a view rebuilt after rotation with
            // items present does not fetch again.
            if (galleryItems.size() == 0) {
                refresh();
            }
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen interrupts the load. The list then stays empty until onResume starts
        // a new one.
        if (isAsyncTaskPendingOrRunning()) {
            ((GridGalleryAsyncTask) pendingTaskRef.get()).cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty grid with no live load, as after onPause cancelled the first one, loads here,
        // since the view, and with it the load in onCreateView, is not recreated on return.
        if (gridAdapter != null && galleryItems.size() == 0 && (!isAsyncTaskPendingOrRunning() || ((GridGalleryAsyncTask) pendingTaskRef.get()).isCancelled())) {
            refresh();
        }
    }

    @Override
    public void refresh(boolean newSearch) {
        // The new task is registered twice before it runs: in pendingTaskRef for this class's
        // checks, and through setAsyncTaskWeakRef for the base class.
        GridGalleryAsyncTask task = new GridGalleryAsyncTask(this);
        pendingTaskRef = new WeakReference(task);
        setAsyncTaskWeakRef(task);
        task.execute();
    }
}
