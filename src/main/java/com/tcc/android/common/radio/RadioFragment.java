/*
 * Shows the radio programme schedule in a RecyclerView, loaded off the main thread by
 * RadioAsyncTask through ProgrammaParser with the fragment's "idg" and "isToday" arguments.
 * onCreateView builds the list, and onActivityCreated then attaches the adapter, triggering the
 * first load only when none exists yet. Each refresh cancels the running task before starting a
 * new one. A successful load replaces the adapter in updateView and scrolls to the programme
 * currently on air. Tapping a programme opens ProgrammaActivity with its details.
 */
package com.tcc.android.common.radio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import parser.ProgrammaParser;

import com.tcc.android.common.TCCDividerItemDecoration;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.subscriptions.SubscriptionsActivity;
import com.tcc.android.tmw.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RadioFragment extends TCCFragment<List<Programma>> implements TCCViewHolder.TCCViewHolderOnItemClick  {

	public RadioAdapter adapter;
	public RecyclerView recyclerView;
	// posizione del programma attualmente in onda
	public int highlightPosition=0;
	public static final int defaultPosition=0;

    public void onActivityCreated(Bundle savedInstanceState)
	  {
	    super.onActivityCreated(savedInstanceState);
	    enableRefresh(true);
	    // The adapter outlives a recreated view, so an existing one is just reattached without
	    // reloading. A fresh one must exist before forceRefresh, because onPreExecute writes
	    // loading rows into it.
	    if(adapter==null)
		{
	
        	adapter=new RadioAdapter();
			adapter.setOnClickListner(this);
			recyclerView.setAdapter(adapter);
			this.forceRefresh();
		}
		else {
				recyclerView.setAdapter(adapter);
		}
	  }
	  
	@Override
	public void onClick(View view, int position) {

		if(adapter!=null)
		{	
			// Only Programma rows open the detail screen; other TCCData rows, such as the loading
			// row, do nothing.
			TCCData data=adapter.getItem(position);
			if(data instanceof Programma)
			{
				Programma programma=(Programma)data;
				Intent intent = new Intent(getActivity(),ProgrammaActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("ida", programma.getIdAlbum());
				intent.putExtra("title", programma.getTitle());
				intent.putExtra("description", programma.getDescription());  // mette descrizione corta 
				intent.putExtra("long_description", programma.getLongDescription());
				intent.putExtra("thumb", programma.getThumb());
				intent.putExtra("podcast", programma.getPodcast());  // indica il podcast!!
				startActivity(intent);
			}
		}
		
	}
	
	@Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	  {
		  View view = inflater.inflate(R.layout.default_list_fragment, container, false);
		  RecyclerView recyclerView =view.findViewById(R.id.recycler_view);
		  recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		  recyclerView.addItemDecoration(new TCCDividerItemDecoration(getActivity()));
		  this.recyclerView=recyclerView;
		  return view;
	  }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Only the notification item is handled here, opening SubscriptionsActivity with "attuale"
		// set to 4; every item still reaches super.
		if (id == R.id.menu_notif) {

			Intent intent = new Intent(getActivity(),SubscriptionsActivity.class);
			intent.putExtra("attuale", 4);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void refresh(boolean showLoading) {
		// Cancelling the previous task keeps two loads from filling the same adapter in turn.
		if(this.getAsyncTaskWeakRef() != null)
		{
			this.getAsyncTaskWeakRef().cancel(true);
		}
	    RadioAsyncTask task = new RadioAsyncTask(this, showLoading);
	    setAsyncTaskWeakRef(task);
	    // The task takes no parameters; it reads the URL, type and arguments from the fragment
	    // itself.
	    task.execute(new String[0]);
	}

	public class RadioAsyncTask extends TCCFragmentAsyncTask<List<Programma>> {

		public final boolean showLoading;

		public RadioAsyncTask(Fragment fragment, boolean showLoading) {
			super(fragment);
			this.showLoading = showLoading;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// A visible reload empties the list and shows a single loading row, and the
			// pull-to-refresh spinner is switched off so the row is the only progress indicator.
			if(showLoading) {
			    RadioFragment radioFragment=RadioFragment.this;
			    radioFragment.adapter.removeAllItem();
			    TCCFragment tccFragment=(TCCFragment) getFragment();
			    if(tccFragment!=null) {
			        tccFragment.setRefreshing(false);
			    }
			    radioFragment.adapter.addLoading(RadioFragment.this.getResources().getString(R.string.i18n_loading));
			}
		}

		@Override
		public List<Programma> doInBackground(String... params) {
			
			// Any failure, including a parse error, becomes null, which onPostExecute shows as a
			// connection error.
			try {
				String feedType = getResources().getString(R.string.radio_type);
                String feedUrl =  getUrlCode();
                String idg=getArguments().getString("idg");
                boolean isToday= getArguments().getBoolean("isToday");
				return new ProgrammaParser(getFragment().getContext(), feedUrl,feedType, idg,isToday).parse(); 
			} catch (Throwable ex) {
				return null;
			}
		}

		@Override
		public void onPostExecute(List<Programma> result) {
			super.onPostExecute(result);
			// The list is replaced only when checkActivity() passes and parsing produced a list;
			// otherwise the loading row's text becomes the connection error message.
			if(checkActivity() && result!=null) {
				adapter.removeLoading();
				updateView(result);
			}
			else{
				adapter.setLoadingText(getResources().getString(R.string.error_connection));
			}
		}
	}

	/**
	 * Copies the programmes into a TCCData list, recording the index of the last one marked
	 * online. For example, with entries at 2 and 5 online, highlightPosition ends at 5.
	 */
	private void updateView(List<Programma> programmaList){
		Programma programma;
		ArrayList<TCCData> programmi= new ArrayList<>();
		int i=0;
		highlightPosition=0;
		for (Iterator<Programma> iter = programmaList.iterator(); iter.hasNext();) {
			programma = iter.next();
			programmi.add(programma);
			if(programma.isOnline()){
				highlightPosition=i;
			}
			i++;
		}

		// The adapter is rebuilt rather than updated, so the click listener has to be set again on
		// the new instance.
		this.adapter=new RadioAdapter(programmi);
		adapter.setOnClickListner(this);
		this.recyclerView.setAdapter(adapter);
		// Position 0 is already at the top, so only a later programme needs a scroll.
		if(highlightPosition>0){
			recyclerView.getLayoutManager().scrollToPosition(highlightPosition);
		}
	}
}
