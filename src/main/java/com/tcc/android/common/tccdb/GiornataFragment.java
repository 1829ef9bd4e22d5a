/*
 * Loads one matchday of a tournament group and lists its matches under a date subhead at each
 * change of date, followed by any documents. The lifecycle matches the standings fragment. On
 * first creation it forces a refresh. refresh cancels the previous task. The task shows a loading
 * row, parses the data using the "idg" and "g" arguments, and on success replaces the adapter with
 * one built from the new items.
 */
package com.tcc.android.common.tccdb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCDividerItemDecoration;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.tccdb.data.Documento;
import com.tcc.android.common.tccdb.data.Giornata;
import com.tcc.android.common.tccdb.data.Girone;
import com.tcc.android.common.tccdb.data.Partita;
import com.tcc.android.common.tccdb.parser.GironeParser;
import com.tcc.android.tmw.R;

import java.util.ArrayList;
import java.util.List;

public class GiornataFragment extends TCCFragment<Girone>
{
	public static final int DEFAULT_VALUE = 0;	
	/**
	 * Survives re-creation of the view; onActivityCreated reattaches it instead of reloading.
	 */
	public GiornataAdapter adapter;
	public RecyclerView recyclerView;
	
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
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		enableRefresh(true);
		// Only a fresh fragment with no adapter starts a load.
		if (adapter == null)
		{		
			adapter = new GiornataAdapter();
			recyclerView.setAdapter(adapter);
			forceRefresh();
		}
		else
		{
			recyclerView.setAdapter(adapter);
		}		
	}
	
	@Override
	public void refresh(boolean clearItems) {
		// Cancelling the earlier task stops two loads from writing into the same adapter.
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
			// When clearing, the list is emptied and a loading row replaces the refresh indicator.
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
				final String url = getUrlCode();
				final Bundle arguments = getArguments();
				final String groupId = arguments.getString("idg");
				// "g" is the one-based matchday number as a string, set by the pager in
				// GironeActivity.
				final String giornata = arguments.getString("g");
				final GironeParser gironeParser = new GironeParser(this, url, groupId, giornata);
				girone = gironeParser.parse();
			}
			catch(Throwable t)
			{
				// Any failure in reading arguments or parsing yields null, which leads to the
				// error text below.
				girone = null;
			}
			return girone;
		}
		
		@Override
		public void onPostExecute(Girone girone) {
			super.onPostExecute(girone);
			// When the load fails the loading row shows the connection error, as in
			// ClassificaFragment.
			if(checkActivity() && girone != null)
			{
				// The loading row is removed before the matchday list is checked, so an empty list
				// leaves the adapter with no rows and no message.
				adapter.removeLoading();				
				List<Giornata> giornate = girone.getGiornate();
				if (giornate.size() > 0)
				{
					// Only the first matchday of the parsed group is shown.
					Giornata giornataItem = giornate.get(0);
					List<TCCData> items = new ArrayList<>();
					if (giornataItem != null)
					{
						List<Partita> partite = giornataItem.getPartite();
						List<Documento> documenti = giornataItem.getDocumenti();
						// separatore a ogni cambio di data
						String lastDate = "";
						for (Partita partita : partite)
						{
							String date = partita.getTMWDate("dd MMMM yyyy");
							if (!date.equals(lastDate))
							{
								items.add(new SeparatorSubhead(date));
								lastDate = date;
							}
							items.add(partita);
						}
						if (documenti.size() > 0)
						{
							items.add(new SeparatorSubhead(getResources().getString(R.string.i18n_documents)));
							for (Documento documento : documenti)
								items.add(documento);
						}
					}
					// A null matchday still installs an adapter, with an empty item list.
					adapter = new GiornataAdapter(items);
					recyclerView.setAdapter(adapter);
				}
			}			
			else if (checkActivity())
			{
				adapter.setLoadingText(getResources().getString(R.string.error_connection));
			}
		}
	}
}
