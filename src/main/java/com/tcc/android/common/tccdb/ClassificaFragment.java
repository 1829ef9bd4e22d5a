/*
 * Loads one group's standings in the background and shows them as a flat list: a headline, an
 * empty header row, the team rows, then an optional legend of positions and an optional penalty
 * section. On first creation onActivityCreated attaches an empty adapter and forces a refresh.
 * refresh cancels any running task and starts GironeAsyncTask. That task shows a loading row,
 * parses the data for the "idg" argument, and on success swaps in a new adapter built from the
 * items. The options menu lets the user rotate the screen to the other orientation.
 */
package com.tcc.android.common.tccdb;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCDividerItemDecoration;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.Util;
import com.tcc.android.common.data.SeparatorHeadline;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.tccdb.data.ClassificaPenalizzazione;
import com.tcc.android.common.tccdb.data.ClassificaPosizione;
import com.tcc.android.common.tccdb.data.ClassificaSquadra;
import com.tcc.android.common.tccdb.data.Girone;
import com.tcc.android.common.tccdb.parser.ClassificaParser;
import com.tcc.android.tmw.R;

import java.util.ArrayList;
import java.util.List;

public class ClassificaFragment extends TCCFragment<Girone>
{
	public static final int DEFAULT_VALUE = 0;	
	/**
	 * Replaced after every successful load, so after re-creation onActivityCreated reattaches the
	 * last list instead of loading again.
	 */
	public ClassificaAdapter adapter;
	public RecyclerView recyclerView;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		enableRefresh(true);
		// Only a fresh fragment with no adapter triggers a network load.
		if (adapter == null)
		{		
			adapter = new ClassificaAdapter();
			recyclerView.setAdapter(adapter);
			forceRefresh();
		}
		else
		{
			recyclerView.setAdapter(adapter);
		}		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.classifica, menu);
		MenuItem miPort = menu.findItem(R.id.menu_rotate_portrait);
		MenuItem miLand = menu.findItem(R.id.menu_rotate_landscape);
		// Shows only the item that switches to the orientation not currently in use.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			miPort.setVisible(false);
			miLand.setVisible(true);
		}
		else
		{
			miPort.setVisible(true);
			miLand.setVisible(false);
		}			
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.default_list_fragment, container, false);
		this.recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		if(getActivity() != null)
			this.recyclerView.addItemDecoration(new TCCDividerItemDecoration(getActivity()));
		this.recyclerView.setVerticalScrollBarEnabled(false);
		return rootView;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Activity activity = getActivity();
		// Both checks need a non-null activity; the result always comes from the base class.
		if (item.getItemId() == R.id.menu_rotate_landscape && activity != null)
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (item.getItemId() == R.id.menu_rotate_portrait && activity != null)
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void refresh(boolean clearItems) {
		// Cancelling the previous task before starting a new one keeps two loads from updating the
		// same adapter.
		if(getAsyncTaskWeakRef() != null)
		{
			getAsyncTaskWeakRef().cancel(true);
		}
		final GironeAsyncTask myasyncTask = new GironeAsyncTask(this, clearItems);
		setAsyncTaskWeakRef(myasyncTask);
		myasyncTask.execute();
	}
	
	public class GironeAsyncTask extends TCCFragmentAsyncTask<Girone>
	{
		public final boolean clearItems;
		
		public GironeAsyncTask(final Fragment fragment, final boolean clearItems)
		{
			super(fragment);
			this.clearItems = clearItems;
		}
		
		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			// When clearing, the list is emptied and a loading row replaces the pull-to-refresh
			// indicator.
			if(clearItems)
			{
				adapter.removeAllItem();
				TCCFragment<?> f = (TCCFragment<?>) this.getFragment();
				if(f != null)
				{
					f.setRefreshing(false);
				}
				adapter.addLoading(getResources().getString(R.string.i18n_loading));
			}
		}

		@Override
		public Girone doInBackground(String... params) {
			Girone girone = null;
			try 
			{
				// Any throwable, including one from missing arguments or parsing, becomes null,
				// which onPostExecute treats as a connection error.
				final String url = getUrlCode();
				final Bundle arguments = getArguments();
				final String groupId = arguments.getString("idg");
				final ClassificaParser parser = new ClassificaParser(this, url, groupId);
				girone = parser.parse();
				
			}
			catch(Throwable t)
			{
				girone = null;
			}
			return girone;
		}
		
		@Override
		public void onPostExecute(Girone girone) {
			super.onPostExecute(girone);
			// checkActivity keeps results from touching views once the fragment has lost its
			// activity.
			if(checkActivity() && girone != null)
			{
				adapter.removeLoading();
				List<TCCData> items = new ArrayList<>();
				items.add(new SeparatorHeadline(getResources().getString(R.string.i18n_standings)));
				List<ClassificaSquadra> squadre = girone.getClassifica().getSquadre();
				// riga vuota usata come intestazione della tabella
				items.add(new ClassificaSquadra());
				for (ClassificaSquadra squadra : squadre)
				{
					// Teams without a colour get no drawable. The colour is hex without '#', so
					// "FF0000" is parsed as "#FF0000".
					if (squadra.getColore() != null)
					{
						// mutate() gives each row its own drawable state, so setting one colour
						// does not recolour other rows loaded from the same resource.
						GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_bg, null);
						if (drawable != null)
							((GradientDrawable) drawable.mutate()).setColor(Color.parseColor("#" + squadra.getColore()));
						squadra.setDrawable(drawable);
					}
					items.add(squadra);
				}
				// legenda delle posizioni
				List<ClassificaPosizione> posizioni = girone.getClassifica().getNote().getPosizioni();
				if (posizioni.size() > 0)
				{
					items.add(new SeparatorSubhead(getResources().getString(R.string.i18n_legend)));
					for (ClassificaPosizione posizione : posizioni)
					{
						// Unlike team rows, every legend entry gets a coloured drawable without a
						// null check on the colour.
						GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_bg, null);
						if (drawable != null)
							((GradientDrawable) drawable.mutate()).setColor(Color.parseColor("#" + posizione.getColore()));
						posizione.setDrawable(drawable);
						items.add(posizione);
					}
				}
				List<ClassificaPenalizzazione> penalizzazioni = girone.getClassifica().getNote().getPenalizzazioni();
				if (penalizzazioni.size() > 0)
				{
					items.add(new SeparatorSubhead("Penalizzazioni"));
					for (ClassificaPenalizzazione penalizzazione : penalizzazioni)
						items.add(penalizzazione);
				}
				// A new adapter replaces the one holding the loading row, rather than updating it
				// in place.
				adapter = new ClassificaAdapter(items);	
				recyclerView.setAdapter(adapter);
				Util.sendGAScreenName(getActivity().getApplication(), "/championship/ (" + girone.getNome() + ") [standing]");
			}
			else if (checkActivity())
			{
				// On failure the loading row stays visible and its text becomes the connection
				// error.
				adapter.setLoadingText(getResources().getString(R.string.error_connection));
			}			
		}
	}	
}
