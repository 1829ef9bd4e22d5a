/*
 * Shows the grouped list of sections, read from an XML cache file and refreshed in the background.
 * refresh parses the cache first. It then starts SezioniAsyncTask when nothing is loaded, when
 * forced, or when the cache is stale. The task downloads into a .tmp file, parses it, promotes it
 * to the cache only when it is non-empty, and rebuilds the list through loadSections. The inner
 * task shares cacheFile, adapter and sections with the fragment.
 */
package com.tcc.android.common.articles;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCApplication;
import com.tcc.android.common.TCCDividerItemDecoration;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.Util;
import com.tcc.android.common.articles.data.Sezione;
import com.tcc.android.common.articles.data.SezioneGruppo;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.tmw.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListSectionsFragment extends TCCFragment<List<SezioneGruppo>> {

    public RecyclerView recyclerView;
    public ListSectionsAdapter adapter;
    public ArrayList sections;
    public String cacheFile;

    /**
     * -1 means nothing has been chosen yet, in which case loadSections falls back to the
     * "position" argument.
     */
    public int selectedPosition = -1;

    /**
     * Stores the position for the next loadSections call and redraws the current adapter if one
     * exists.
     */
    public void invalidate(int position) {
        selectedPosition = position;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first creation a placeholder adapter is installed and loading starts. When the
        // adapter already exists, its items are reused without reloading.
        if (adapter == null) {
			// The cache path is computed only once and kept for the fragment's lifetime.
			if(cacheFile == null) cacheFile = Util.getDirFileCache(getActivity()) + "/sections.xml";
            adapter = new ListSectionsAdapter(getActivity());
            recyclerView.setAdapter(adapter);
            refresh();
        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        if (adapter != null) {
            // The host must be a ListArticlesActivity, otherwise this cast throws
            // ClassCastException.
            adapter.setOnSectionSelectionListner((ListArticlesActivity) activity);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.sections, menu);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.default_list_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if(getActivity() != null) recyclerView.addItemDecoration(new TCCDividerItemDecoration(getActivity()));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (adapter != null) {
            // Dropping the listener stops section taps from reaching an activity that is no longer
            // attached.
            adapter.setOnSectionSelectionListner(null);
        }
    }

    @Override
    public void refresh(boolean forced) {
        // Does nothing when sections are already loaded, unless the refresh is forced.
        if (sections == null || forced) {
            File file = new File(cacheFile);

            if (file.exists()) {
                try {
                    // The cache is parsed without a task. If parsing throws, sections keep their
                    // previous value.
                    List<SezioneGruppo> result = new SectionParser(null, new FileInputStream(new File(cacheFile))).parse();
                    loadSections(result);
                } catch (Exception e) {
                }
            }

            // Se la cache non e' mai stata creata oppure sono passate due ore, viene avviato l'aggiornamento in background.
            if (sections == null || forced || (file.exists() && new Date().getTime() - file.lastModified() > 2 * 3600 * 1000)) {
                // This point is reached when the cache was missing or unreadable, when forced, or
                // when it loaded but is older than 7,200,000 ms; for example, a file 3 hours old
                // (10,800,000 ms) qualifies. The task is registered through setAsyncTaskWeakRef
                // before it runs.
                SezioniAsyncTask task = new SezioniAsyncTask(this, forced);
				setAsyncTaskWeakRef(task);
				task.execute();
            }
        }
    }

    /**
     * Flattens the groups into one list. A named group adds a separator, the header entry is
     * inserted once after the first group's separator, and then the group's sections follow.
     * Groups A (2 sections) and B (1) give [sub A, header, a1, a2, sub B, b1], and a group with a
     * blank name adds no separator.
     */
    public final void loadSections(List<SezioneGruppo> result) {
        sections = new ArrayList();
        Sezione headerSection = new Sezione();
        headerSection.setNome(getResources().getString(R.string.i18n_latest_news));
        boolean first = true;

        for (SezioneGruppo group : result) {

            if (group.getNome() != null && group.getNome().trim().length() > 0) {
                sections.add(new SeparatorSubhead(group.getNome(), group.getDescrizione()));
            }

            if (first) {
                sections.add(headerSection);
            }

            for (Sezione section : group.getSezioni()) {
                sections.add(section);
            }

            first = false;
        }

        // selectedPosition indexes the flattened list, so it counts separators and the header too.
        // Math.max maps a negative value to 0.
        if (sections.size() > 0) {
            if (selectedPosition == -1) {
                selectedPosition = getArguments().getInt("position");
            }
            ((Sezione) sections.get(Math.max(0, selectedPosition))).isSelected(true);
        }

        // Each load builds a fresh adapter and wires the listener again, instead of updating the
        // previous adapter.
        adapter = new ListSectionsAdapter(getActivity(), sections);
        adapter.setOnSectionSelectionListner((ListArticlesActivity) getActivity());
        recyclerView.setAdapter(adapter);
    }

    public class SezioniAsyncTask extends TCCFragmentAsyncTask<List<SezioneGruppo>> {

        /**
         * When true, the list shows a loading row while the task runs and an error text if it
         * fails.
         */
        public final boolean refreshing;
        /**
         * Resolved when the task is constructed, so doInBackground only reads the string.
         */
        public final String channel = ListSectionsFragment.this.getResources().getString(R.string.channel);

        public SezioniAsyncTask(Fragment fragment, boolean refreshing) {
            super(fragment);
            this.refreshing = refreshing;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            if (refreshing) {
                // On a forced refresh the list is emptied, the fragment's refreshing state is
                // switched off and a single loading row is shown.
                adapter.removeAllItem();

                TCCFragment fragment = (TCCFragment) getFragment();
                if (fragment != null) fragment.setRefreshing(false);

                adapter.addLoading(ListSectionsFragment.this.getResources().getString(R.string.i18n_loading));
            }
        }

        public void writeInputStreamToInternalStorageTmp(InputStream inputStream) throws Exception {
            // Written 4 KB at a time. Both streams are closed, also when the copy fails.
            File f = new File(cacheFile + ".tmp");
            try (InputStream in = inputStream; FileOutputStream out = new FileOutputStream(f)) {
                byte buf[] = new byte[1024 * 4];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
        }

        @Override
        public List<SezioneGruppo> doInBackground(String... params) {
            try {
                String channelParam = channel;
                // A blank channel adds no parameter, while a channel "x" appends "&c=x".
                channelParam = channelParam.trim().length() > 0 ? "&c=" + channelParam : "";
                URL url = new URL("https://" + getUrlCode() + ".articles.v1.tccapis.com/?action=section&thumbsize=100&charset=utf-8" + channelParam);
                // A failed download is ignored here. The second step still parses whatever .tmp
                // file exists.
                writeInputStreamToInternalStorageTmp(Util.getTCCInputStream(url));
            } catch (Exception e) {
            }

            try {
                File tmpFile = new File(cacheFile + ".tmp");

                if (tmpFile.exists()) {
                    List<SezioneGruppo> result = new SectionParser(this, new FileInputStream(new File(cacheFile + ".tmp"))).parse();

                    // Only a non-empty result replaces the cache, so an empty response leaves the
                    // previous cache in place but is still returned.
                    if (result.size() > 0) {
                        tmpFile.renameTo(new File(cacheFile));
                    }

                    return result;
                }
            } catch (Exception e) {
                // Errors are reported through the application only while the fragment still has an
                // activity.
                if(getActivity() != null)
                    ((TCCApplication) getActivity().getApplication()).sendGAError(e.getMessage(), false);
            }

            // A null result makes onPostExecute show the connection error when refreshing.
            return null;
        }

        @Override
        public void onPostExecute(List<SezioneGruppo> result) {
            super.onPostExecute(result);

            // The result is applied only when checkActivity() passes and the result is not null.
            if (checkActivity() && result != null) {
                adapter.removeLoading();
                loadSections(result);
            } else if (refreshing) {
                adapter.setLoadingText(ListSectionsFragment.this.getResources().getString(R.string.error_connection));
            }
        }
    }
}
