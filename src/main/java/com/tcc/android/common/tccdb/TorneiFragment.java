/*
 * Lists tournaments, either season by season for the whole catalogue or as the groups of one
 * tournament, depending on the "idt" argument. refresh starts a TorneiAsyncTask, which parses in
 * the background with TorneiParser and then builds a list of separators and items in
 * onPostExecute. At offset 0 a new TorneiAdapter replaces the old one; later pages, which come 20
 * at a time from the scroll listener, are appended. The options menu clears favourite tournaments,
 * opens the system calendar or opens help. A TorneiSyncReceiver is registered only between
 * onResume and onPause.
 */
package com.tcc.android.common.tccdb;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.tcc.android.common.TCCDividerItemDecoration;
import com.tcc.android.common.TCCFragment;
import com.tcc.android.common.TCCFragmentAsyncTask;
import com.tcc.android.common.TCCFragmentScroll;
import com.tcc.android.common.Util;
import com.tcc.android.common.data.SeparatorHeadline;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.tccdb.data.Girone;
import com.tcc.android.common.tccdb.data.Gruppo;
import com.tcc.android.common.tccdb.data.Torneo;
import com.tcc.android.common.tccdb.parser.TorneiParser;
import com.tcc.android.tmw.R;

import receiver.TorneiSyncReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class TorneiFragment extends TCCFragmentScroll<List<Torneo>>
{
    /**
     * Groups with this code have their code blanked before display, and TorneiAdapter then opens
     * their detail without a subtitle.
     */
    public static final String CODICE_UNICO = "unico";

    public TorneiAdapter adapter;
    
    public RecyclerView recyclerView;

    /**
     * Kept across pages so that a page continuing the same season or gruppo does not repeat the
     * separator. refresh resets it when loading offset 0.
     */
    public String lastSectionName = "";
    /**
     * The offset of the last page that loaded successfully. onNext adds 20 to it.
     */
    public int currentOffset = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        this.enableRefresh(true);

        // On first creation the adapter starts empty and a forced refresh loads it. A retained
        // adapter only receives the new activity through setContext.
        if(this.adapter == null)
        {
            this.adapter = new TorneiAdapter(this.getActivity());
            recyclerView.setAdapter(this.adapter);
            forceRefresh();
        }
        else
        {
            this.adapter.setContext(this.getActivity());
            recyclerView.setAdapter(this.adapter);
        }
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.default_list_fragment, container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new TCCDividerItemDecoration(getActivity()));
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);

        // Endless scrolling is attached only to the top-level list. A single tournament's groups
        // arrive in one load.
        if(this.getTorneoIdArgument().equals(""))
            recyclerView.addOnScrollListener(new TCCRecyclerOnScrollListener(layoutManager));

        this.setIsFocused(true);

        return view;
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.tornei, menu);

        MenuItem menuRemove = menu.findItem(R.id.menu_remove);
        // Clearing favourites is offered only in the top-level list.
        if(menuRemove != null && this.getTorneoIdArgument().trim().length() == 0)
            menuRemove.setVisible(true);

        MenuItem menuNotif = menu.findItem(R.id.menu_notif);
        boolean notifSetting = getResources().getInteger(R.integer.notif) > 0;
        boolean notifGCM = Util.isGooglePlayServicesAvailable(getContext());
        // The notifications item needs a positive notif setting and Google Play services, and its
        // visibility then follows the multilive flag.
        if(menuNotif != null && notifGCM && notifSetting)
            menuNotif.setVisible(getResources().getBoolean(R.bool.multilive));

        MenuItem menuCalendar = menu.findItem(R.id.menu_calendar);
        // Follows the adapter's calendar selection. TorneiAdapter invalidates the menu whenever
        // that selection changes.
        if(menuCalendar != null && this.adapter != null)
            menuCalendar.setVisible(this.adapter.isCalendarIconVisile());

        MenuItem menuHelp = menu.findItem(R.id.menu_help);
        if(menuHelp != null)
        {
            // Help is shown in the action bar when there is room, until the user has opened it
            // once; after that it moves to the overflow.
            int showAsAction = MenuItem.SHOW_AS_ACTION_IF_ROOM;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            boolean updateSync = prefs.getBoolean("tccPreferenceUpdateSync", false);

            if(updateSync)
                showAsAction = MenuItem.SHOW_AS_ACTION_NEVER;

            menuHelp.setShowAsAction(showAsAction);
        }
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the tournament favourites are cleared, and tccPreferenceGironi is left as it is. A
        // forced refresh then reloads the list.
        if(item.getItemId() == R.id.menu_remove)
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("tccPreferenceTornei", "");
            editor.apply();

            forceRefresh();

            FragmentActivity activity = getActivity();
            if(activity != null)
            {
                View rootView = activity.findViewById(R.id.pager);
                Snackbar snackbar = Snackbar.make(rootView, activity.getResources().getString(R.string.i18n_pre_next_update), Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        }

        if(item.getItemId() == R.id.menu_calendar)
        {
            // Opens the device calendar at the current time through CalendarContract's
            // "time/<millis>" view URI. The intent is started only if some activity can handle it.
            Calendar beginTime = new GregorianCalendar();
            beginTime.setTime(new Date());
            long startMillis = beginTime.getTime().getTime();

            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
            builder.appendPath("time");
            builder.appendPath(Long.toString(startMillis));
            Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if(getActivity() != null && getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0)
                startActivity(intent);
        }

        // Sets the flag that moves the help item to the overflow from now on, then opens the help
        // page at its calendar anchor.
        if(item.getItemId() == R.id.menu_help)
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("tccPreferenceUpdateSync", true);
            editor.apply();

            Intent helpIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse( getString(R.string.url_help) + "#calendar"));
            startActivity(helpIntent);
        }

        return super.onOptionsItemSelected(item);
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void refresh(int offset, boolean forced)
    {
        // Cancels any running load first, so that two pages cannot finish in the wrong order.
        if(getAsyncTaskWeakRef() != null)
            getAsyncTaskWeakRef().cancel(true);

        if(offset == 0)
            this.lastSectionName = "";

        TorneiAsyncTask refreshAsyncTask = new TorneiAsyncTask(this, offset, forced);
        setAsyncTaskWeakRef(refreshAsyncTask);

        refreshAsyncTask.execute();
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onNext()
    {
        // Loads the next page of 20, e.g. from currentOffset 40 to 60. It is ignored while a load
        // is still pending or running.
        if(!this.isAsyncTaskPendingOrRunning())
        {
            int offset = this.currentOffset + 20;
            this.refresh(offset, false);
        }
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onResume()
    {
        super.onResume();

        // From Android 13 the receiver is registered as not exported. It must be unregistered in
        // onPause so the pair stays balanced.
        if(getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getActivity().registerReceiver(this.syncReceiver, new IntentFilter("SyncBroadCast"), Context.RECEIVER_NOT_EXPORTED);
        else if(getActivity() != null)
            getActivity().registerReceiver(this.syncReceiver, new IntentFilter("SyncBroadCast"));

        if(this.adapter != null)
        {
            // Rebinds every row so changes to calendar or favourite preferences made while paused
            // are shown.
            this.adapter.notifyDataSetChanged();

            if(getActivity() != null)
                getActivity().invalidateOptionsMenu();
        }
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onPause()
    {
        super.onPause();

         if(getActivity() != null)
            getActivity().unregisterReceiver(this.syncReceiver);
    }

    //---------------------------------------------------------------------------------------------

    public final TorneiSyncReceiver syncReceiver = new TorneiSyncReceiver(this);

    //---------------------------------------------------------------------------------------------

    public class TorneiAsyncTask extends TCCFragmentAsyncTask<List<Torneo>>
    {
        /**
         * startOffset is the page offset to load. clearExisting is the forced flag from refresh.
         */
        public final int startOffset;
        public final boolean clearExisting;
        
        public TorneiAsyncTask(Fragment parent, int startOffset, boolean clearExisting)
        {
            super(parent);
            this.startOffset = startOffset;
            this.clearExisting = clearExisting;
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();

            // A forced reload empties the list. The loading row is added only for a forced load or
            // a later page, not for an unforced reload at offset 0.
            if(clearExisting)
                adapter.removeAllItem();

            if(clearExisting || this.startOffset > 0)
            {
                TCCFragment tccFragment = (TCCFragment)this.getFragment();
                if(tccFragment != null)
                    tccFragment.setRefreshing(false);

                adapter.addLoading(getResources().getString(R.string.i18n_loading));
            }
        }

        @Override
        public List<Torneo> doInBackground(String ... urls)
        {
            List<Torneo> model = null;

            // Any failure while parsing leaves the model null. onPostExecute then shows the
            // connection error text in the loading row.
            try
            {
                String naz = getResources().getString(R.string.tornei_naz);
                String idc = getResources().getString(R.string.tornei_idc);
                String idt = getResources().getString(R.string.idteam);

                TorneiParser parser;
                if(getTorneoIdArgument().equals(""))
                    parser = new TorneiParser(this, this.getUrlCode(), naz, idc, idt, this.startOffset);
                else
                    parser = new TorneiParser(this, this.getUrlCode(), getTorneoIdArgument());

                model = parser.parse();
            }
            catch (Throwable ex) { }

            return model;
        }

        @Override
        public void onPostExecute(List<Torneo> model)
        {
            super.onPostExecute(model);

            if(this.checkActivity() && model != null)
            {
                adapter.removeLoading();

                ArrayList<TCCData> data = new ArrayList();
                for(Torneo torneo : model)
                {
                    // In the top-level list a subhead is added whenever the season changes. For
                    // example, seasons S1, S1, S2 give [S1, T, T, S2, T].
                    if(getTorneoIdArgument().equals(""))
                    {
                        if(!lastSectionName.equals(torneo.getStagione()))
                        {
                            lastSectionName = torneo.getStagione();
                            data.add(new SeparatorSubhead(lastSectionName));
                        }

                        data.add(torneo);
                    }
                    else
                    {
                        // In tournament mode each gruppo whose name differs from the previous one
                        // gets a headline. Within a gruppo a subhead is added at each phase
                        // change, and fase starts empty again for each gruppo.
                        for(Gruppo gruppo : torneo.getGruppi())
                        {
                            if(!lastSectionName.equals(gruppo.getNome()))
                            {
                                lastSectionName = gruppo.getNome();
                                data.add(new SeparatorHeadline(lastSectionName));
                            }

                            String fase = "";
                            for(Girone girone : gruppo.getGironi())
                            {
                                String nuovaFase = "";
                                if(girone.getFase() != null && !fase.equals(girone.getFase()))
                                {
                                    fase = girone.getFase();

                                    // numeric phases get a "Fase" prefix, others are shown as they are
                                    try
                                    {
                                        Integer.parseInt(fase);
                                        nuovaFase = "Fase " + fase;
                                    }
                                    catch(Exception ex)
                                    {
                                        nuovaFase = fase;
                                    }

                                    data.add(new SeparatorSubhead(nuovaFase));
                                }

                                // Replaces the code with a display label in upper case using the
                                // default locale. For group "a" under the new phase "Fase 1" in
                                // gruppo "g", the label is "A - FASE 1 - G". nuovaFase is
                                // non-empty only for the first group after a phase change, so
                                // later groups of that phase get "A - G".
                                if(girone.getCodice().equals(CODICE_UNICO))
                                    girone.setCodice("");
                                else
                                {
                                    girone.setNome(girone.getNome());

                                    if(nuovaFase.length() > 0)
                                        nuovaFase = " - " + nuovaFase;

                                    girone.setCodice((girone.getNome() + nuovaFase + " - " + lastSectionName).toUpperCase(Locale.getDefault()));
                                }

                                data.add(girone);
                            }
                        }
                    }
                }

                // Later pages are appended. A load at offset 0 builds a new adapter with the
                // tournament id as its section mode, which also registers its own preference and
                // permission listeners.
                if(adapter != null && this.startOffset != 0)
                    adapter.addItems(data);
                else
                {
                    adapter = new TorneiAdapter(getActivity(), data, getTorneoIdArgument());
                    recyclerView.setAdapter(adapter);
                }

                currentOffset = this.startOffset;
            }
            else if(this.checkActivity())
                adapter.setLoadingText(getResources().getString(R.string.error_connection));
        }
    }

    //---------------------------------------------------------------------------------------------

    public final String getTorneoIdArgument()
    {
        // Arguments must exist and contain "idt", even if it is an empty string, because callers
        // call equals and trim on the result.
        Bundle args = this.getArguments();
        return args.getString("idt");
    }
}
