/*
 * Displays a mixed list of tournaments, groups and separators, and turns taps on a row's icons
 * into two kinds of saved state: favourite tournament and group ids, and calendar sync ids. All of
 * this lives in the default shared preferences as comma-joined strings. The adapter registers
 * itself as a preference listener, so every write it makes comes back through
 * onSharedPreferenceChanged and rebuilds the in-memory lists. Calendar changes go through
 * checkCalendarPermission. If the permission is missing, the requested action is kept as text and
 * replayed by onChangePermission, which TorneiActivity calls once the user answers.
 */
package com.tcc.android.common.tccdb;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.Util;
import com.tcc.android.common.calendar.CalendarSyncAdapter;
import com.tcc.android.common.data.SeparatorHeadline;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.premium.PremiumActivity;
import com.tcc.android.common.tccdb.data.Girone;
import com.tcc.android.common.tccdb.data.Torneo;
import com.tcc.android.common.tccdb.items.TorneoItem;
import com.tcc.android.tmw.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TorneiAdapter extends TCCRecyclerViewAdapter implements TCCViewHolder.TCCViewHolderOnItemClick, SharedPreferences.OnSharedPreferenceChangeListener, TorneiActivity.TCCPermissisonListener
{
    /**
     * Calendar ids are built from these prefixes. A tournament is "c<idTorneo>" and one of its
     * groups is "c<idTorneo>-g<idGirone>", so a group id always begins with its tournament id
     * followed by "-".
     */
    public static final String PREFIX_SUB_G = "g";
    public static final String PREFIX_SUB_T = "c";

    public Context context;
    /**
     * Empty for the top-level tournament list. Otherwise it holds the tournament id the fragment
     * passed in, and the adapter then shows that tournament's groups. The mode changes the divider
     * rule in isDividerVisible.
     */
    public String sectionMode = "";
    public SharedPreferences preferences;

    /**
     * Raw lists that always hold Strings. updateSharedPreference fills them, and the code later
     * casts them to ArrayList<String> when joining them.
     */
    public ArrayList selectedGironeIds;
    public ArrayList selectedTorneoIds;

    /**
     * The selected list holds the calendar ids the user wants synced. The pending list holds ids
     * whose sync state was changed here, whether added or removed, and is not cleared here. The
     * synced list is only read here, from tccPreferenceCalendarSynced.
     */
    public ArrayList selectedCalendarIds;
    public ArrayList pendingCalendarIds;
    public ArrayList syncedCalendarIds;

    /**
     * Holds a calendar action that is waiting for permission, as "type-position-id", e.g.
     * "2-4-c12-g5". It is empty when nothing is waiting.
     */
    public String pendingCalendarAction = "";

    //---------------------------------------------------------------------------------------------

    public TorneiAdapter(Context context)
    {
        super();
        attachContext(context);
    }

    //---------------------------------------------------------------------------------------------

    public TorneiAdapter(Context context, List<TCCData> data, String sectionMode)
    {
        super(data);

        attachContext(context);
        this.sectionMode = sectionMode;
    }

    //---------------------------------------------------------------------------------------------

    public final void attachContext(Context context)
    {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.preferences.registerOnSharedPreferenceChangeListener(this);
        updateSharedPreference();

        if(this.context instanceof TorneiActivity)
        {
            ((TorneiActivity)this.context).setPermissionListner(this);
            ((TorneiActivity)this.context).invalidateOptionsMenu();
        }
    }

    //---------------------------------------------------------------------------------------------

    public void setContext(Context context)
    {
        // Only swaps the context. The preference listener is kept, and the permission listener is
        // not re-registered on a new TorneiActivity.
        this.context = context;
    }

    //---------------------------------------------------------------------------------------------

    public boolean isCalendarIconVisile()
    {
        // The calendar menu item is shown as soon as at least one tournament or group is selected
        // for calendar sync.
        return this.selectedCalendarIds.size() > 0;
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public int isDividerVisible(int position)
    {
        // Returns 3 for the last row before a new section begins and 0 for every other row,
        // including position 0. The value is read by the divider decoration.
        int result = 0;

        if(position > 0)
        {
            TCCData prev = this.getItem(position - 1);
            TCCData curr = this.getItem(position);

            // In the top-level list, a tournament or group followed by a season subhead gets the
            // divider. In tournament mode, only a group followed by a new gruppo headline gets it;
            // phase subheads inside a gruppo do not.
            if( ( this.sectionMode.equals("") && ( prev instanceof Torneo || prev instanceof Girone ) && curr instanceof SeparatorSubhead ) ||
                ( !this.sectionMode.equals("") && prev instanceof Girone && curr instanceof SeparatorHeadline ) )
                result = 3;
        }

        return result;
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        TCCViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch(viewType)
        {
            default:
                holder = super.onCreateViewHolderDefault(inflater, parent, viewType);
                break;

            // Tournaments and groups share the TorneoItem layout. The adapter itself receives the
            // clicks, so onClick can tell icon taps from row taps.
            case 1:
                holder = TorneoItem.getViewHolder(inflater, parent);
                holder.setOnClickListener(this);
                break;
        }

        return holder;
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public int getItemViewType(int position)
    {
        int type;
        TCCData data = this.getItems().get(position);

        // Must stay in step with onCreateViewHolder and onBindViewHolder. Type 1 is the only type
        // bound with TorneoItem casts.
        if (data instanceof Girone || data instanceof Torneo)
            type = 1;
        else
            type = super.getItemViewType(position);

        return type;
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        boolean diff = false;

        TCCData data = this.getItems().get(position);
        if(data instanceof Girone)
        {
            // The group-level test is a substring test on the list's text form, e.g. "[c12, c12-g5]";
            // the tournament's own id must be a whole entry of the list.
            String sub = this.selectedCalendarIds.toString();
            Girone girone = (Girone) data;
            String sid = PREFIX_SUB_T + girone.getTorneoId() + "-" + PREFIX_SUB_G + girone.getIdGirone();
            diff = this.selectedCalendarIds.contains(PREFIX_SUB_T + girone.getTorneoId()) && !sub.contains(PREFIX_SUB_T + girone.getTorneoId() + "-");
            // The arguments are the favourite flag, the diff flag, and whether this group's id is
            // selected, pending and synced. For a group, diff is true only when the whole
            // tournament is selected and none of its groups is selected on its own.
            TorneoItem.onBindViewHolder((TorneoItem.TorneoItemViewHolder)holder, girone, this.selectedGironeIds.contains(girone.getIdGirone()), diff, this.selectedCalendarIds.contains(sid), this.pendingCalendarIds.contains(sid), this.syncedCalendarIds.contains(sid));
        }
        else
        if(data instanceof Torneo)
        {
            String sub = this.selectedCalendarIds.toString();
            Torneo torneo = (Torneo) data;

            String sid = PREFIX_SUB_T + torneo.getIdTorneo();
            // The fourth argument is true when any group of this tournament is calendar-selected
            // on its own. For example, "[c12-g5]" contains "c12-", so tournament 12 is flagged.
            TorneoItem.onBindViewHolder((TorneoItem.TorneoItemViewHolder)holder, torneo, this.selectedTorneoIds.contains(torneo.getIdTorneo()), sub.contains(PREFIX_SUB_T + torneo.getIdTorneo() + "-"), this.selectedCalendarIds.contains(sid), this.pendingCalendarIds.contains(sid), this.syncedCalendarIds.contains(sid));
        }
        else
            super.onBindViewHolder(holder, position);
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onClick(View view, int position)
    {
        // These two are set only for a tournament with exactly one group to show. Its row then
        // opens that group's detail directly instead of a nested list.
        boolean showDetail = false;
        Girone gironeJump = null;

        TCCData data = this.getItems().get(position);

        // An ImageView means one of the row icons was tapped, and only selection or calendar state
        // changes. Any other view is a tap on the row and navigates.
        if(view instanceof ImageView)
        {
            // Toggles the favourite state of a group or tournament. The full favourite lists are
            // then saved back to preferences.
            if (view.getId() == R.id.icon_selected)
            {
                TCCData itemSelected = this.getItems().get(position);
                if (itemSelected instanceof Girone)
                {
                    Girone girone = (Girone) itemSelected;
                    if (this.selectedGironeIds.contains(girone.getIdGirone()))
                        this.selectedGironeIds.remove(girone.getIdGirone());
                    else
                        this.selectedGironeIds.add(girone.getIdGirone());
                }

                if (itemSelected instanceof Torneo)
                {
                    Torneo torneo = (Torneo) itemSelected;
                    if (this.selectedTorneoIds.contains(torneo.getIdTorneo()))
                        this.selectedTorneoIds.remove(torneo.getIdTorneo());
                    else
                        this.selectedTorneoIds.add(torneo.getIdTorneo());
                }

                this.notifyItemChanged(position);

                // Joins the list with commas. A list read from an empty preference is [""], plus
                // e.g. "3" after a tap. The empty entry leaves idg at "", so no comma is added,
                // and the result is "3" rather than ",3".
                String idg = "";
                for (String id : (ArrayList<String>) selectedGironeIds)
                {
                    if (!idg.equals(""))
                        idg = idg.concat(",");

                    idg = idg.concat(id);
                }

                String idt = "";
                for (String id : (ArrayList<String>) selectedTorneoIds)
                {
                    if (!idt.equals(""))
                        idt = idt.concat(",");

                    idt = idt.concat(id);
                }

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("tccPreferenceGironi", idg);
                editor.putString("tccPreferenceTornei", idt);
                // apply() fires onSharedPreferenceChanged, which rebuilds all id lists from the
                // strings just saved.
                editor.apply();

                // A Snackbar on the pager view shows the i18n_pre_next_update message. This needs
                // an Activity context, since it looks up a view.
                if (this.context instanceof Activity)
                {
                    View rootView = ((Activity) this.context).findViewById(R.id.pager);
                    Snackbar snackbar = Snackbar.make(rootView, ((Activity) this.context).getResources().getString(R.string.i18n_pre_next_update), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }

            // Toggles calendar sync for the tapped tournament or group, using the id format
            // described at PREFIX_SUB_T.
            if (view.getId() == R.id.icon_calendar)
            {
                TCCData itemSelected = this.getItems().get(position);

                String id = "";
                if (itemSelected instanceof Torneo)
                    id = PREFIX_SUB_T + ((Torneo) itemSelected).getIdTorneo();

                if (itemSelected instanceof Girone)
                    id = PREFIX_SUB_T + ((Girone) itemSelected).getTorneoId() + "-" + PREFIX_SUB_G + ((Girone) itemSelected).getIdGirone();

                // The id stays empty only when the item is neither a tournament nor a group, and
                // then nothing happens.
                if(id.trim().length() > 0)
                {
                    if (this.selectedCalendarIds.contains(id))
                    {
                        // Type 1 removes an id that is already selected. The action text is stored
                        // first, so a permission prompt can replay it later.
                        if (checkCalendarPermission("1-" + position + "-" + id))
                            updateCalendarSync(1, position, id);
                    }
                    else
                    {
                        // A non-premium user may keep only one calendar selection. Trying to add
                        // another while one exists opens PremiumActivity for result 10001 instead
                        // of syncing.
                        if(this.selectedCalendarIds.size() > 0 && !Util.isPremium(this.context))
                        {
                            if(this.context instanceof Activity)
                            {
                                Intent intent = new Intent(this.context, PremiumActivity.class);
                                ((Activity)this.context).startActivityForResult(intent, 10001);
                            }
                        }
                        else
                        if (checkCalendarPermission("2-" + position + "-" + id))
                            updateCalendarSync(2, position, id);
                    }
                }
            }
        }
        else
        {
            // A tournament with any gruppi, or with more than one girone, opens a nested
            // TorneiActivity for its id. A tournament with exactly one girone and no gruppi jumps
            // straight to that girone. A tournament with no gironi does nothing.
            if(data instanceof Torneo)
            {
                Torneo torneo = (Torneo)data;
                if(torneo.getNumGruppi() > 0 || torneo.getNumGironi() > 1)
                {
                    Intent intent = new Intent(view.getContext(), TorneiActivity.class);
                    intent.putExtra("idt", torneo.getIdTorneo());
                    intent.putExtra("title", torneo.getNome());
                    intent.putExtra("subtitle", torneo.getStagione());
                    view.getContext().startActivity(intent);
                }
                else
                if(torneo.getNumGironi() > 0)
                {
                    // Takes the first girone of the first gruppo in the tournament's list.
                    gironeJump = torneo.getGruppi().get(0).getGironi().get(0);
                    showDetail = gironeJump != null;
                }
            }

            // Reached both for a tapped group and for the single-group tournament case prepared
            // above.
            if(data instanceof Girone || showDetail)
            {
                Girone girone;
                if(gironeJump != null)
                    girone = gironeJump;
                else
                    girone = (Girone) data;

                Intent intent = new Intent(view.getContext(), GironeActivity.class);
                intent.putExtra("idg", girone.getIdGirone());
                intent.putExtra("idt", girone.getTorneoId());
                // Adds the season only when the tournament name does not already contain it. For
                // example, name "Cup" and season "S" give the title "Cup S", while "Cup S" with
                // season "S" stays as it is.
                intent.putExtra("title", girone.getTorneoNome() + (!girone.getTorneoNome().contains(girone.getTorneoStagione()) ? " " + girone.getTorneoStagione() : ""));
                // A girone coded CODICE_UNICO is shown without a subtitle.
                if(!girone.getCodice().equals(TorneiFragment.CODICE_UNICO))
                    intent.putExtra("subtitle", girone.getNome());
                // Passes the total and played matchday counts and the table, sd and ar flags on to
                // GironeActivity.
                intent.putExtra("totale", girone.getNumGiornateTotale());
                intent.putExtra("attuale", girone.getNumGiornateGiocate());
                intent.putExtra("classifica", girone.getFlagClassifica());
                intent.putExtra("sd", girone.getFlagSD());
                intent.putExtra("ar", girone.getFlagAR());
                view.getContext().startActivity(intent);
            }
        }
    }

    //---------------------------------------------------------------------------------------------

    public final void updateCalendarSync(int type, int index, String id)
    {
        if(type == 2)
        {
            this.selectedCalendarIds.add(id);
            if(!this.pendingCalendarIds.contains(id))
                pendingCalendarIds.add(id);
            CalendarSyncAdapter.syncCalendar(this.context, 2, index, id);
        }

        if(type == 1)
        {
            this.selectedCalendarIds.remove(id);
            // The pending list is de-duplicated with contains, so toggling an id off and on still
            // leaves a single entry.
            if(!this.pendingCalendarIds.contains(id))
                pendingCalendarIds.add(id);
            CalendarSyncAdapter.syncCalendar(this.context, 1, index, id);
        }

        String addedCalendar = "";
        for (String ex : (ArrayList<String>)selectedCalendarIds)
        {
            if(!addedCalendar.equals(""))
                addedCalendar = addedCalendar.concat(",");
            addedCalendar = addedCalendar.concat(ex);
        }

        String removedCalendar = "";
        for (String ex : (ArrayList<String>)pendingCalendarIds)
        {
            if(!removedCalendar.equals(""))
                removedCalendar = removedCalendar.concat(",");
            removedCalendar = removedCalendar.concat(ex);
        }

        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("tccPreferenceCalendarSelelected", addedCalendar);
        editor.putString("tccPreferenceCalendarPending", removedCalendar);
        editor.apply();

        notifyItemChanged(index);

        if(context != null && context instanceof Activity)
            ((Activity)context).invalidateOptionsMenu();
    }

    //---------------------------------------------------------------------------------------------

    public final boolean checkCalendarPermission(String action)
    {
        boolean result;

        this.pendingCalendarAction = action;

        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) &&
            (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED))
        {
            this.pendingCalendarAction = "";
            result = true;
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[] { Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR }, 1);
            result = false;
        }

        return result;
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onChangePermission(boolean result)
    {
        if(result)
        {
            if(pendingCalendarAction.trim().length() > 0)
            {
                String[] params = pendingCalendarAction.split("-", 3);
                updateCalendarSync(Integer.parseInt(params[0]), Integer.parseInt(params[1]), params[2]);
            }
        }
        else
            Toast.makeText(context, context.getResources().getString(R.string.i18n_calendar_permission), Toast.LENGTH_SHORT).show();

        pendingCalendarAction = "";
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Any preference key, not just this adapter's, triggers a full reload of every id list.
        this.updateSharedPreference();
    }

    //---------------------------------------------------------------------------------------------

    public void updateSharedPreference()
    {
        this.selectedCalendarIds = new ArrayList<String>();
        this.pendingCalendarIds = new ArrayList<String>();
        this.syncedCalendarIds = new ArrayList<String>();

        String savedCalendars = this.preferences.getString("tccPreferenceCalendarSelelected", "");
        String removedCalendars = this.preferences.getString("tccPreferenceCalendarPending", "");
        String syncedCalendars = this.preferences.getString("tccPreferenceCalendarSynced", "");
        String torneiPreference = this.preferences.getString("tccPreferenceTornei", "");
        String gironiPreference = this.preferences.getString("tccPreferenceGironi", "");

        if(savedCalendars.trim().length() > 0)
            this.selectedCalendarIds = new ArrayList<String>(Arrays.asList(savedCalendars.split(",")));

        if(removedCalendars.trim().length() > 0)
            this.pendingCalendarIds = new ArrayList<String>(Arrays.asList(removedCalendars.split(",")));

        if(syncedCalendars.trim().length() > 0)
            this.syncedCalendarIds = new ArrayList<String>(Arrays.asList(syncedCalendars.split(",")));

        this.selectedTorneoIds = new ArrayList<String>(Arrays.asList(torneiPreference.split(",")));
        this.selectedGironeIds = new ArrayList<String>(Arrays.asList(gironiPreference.split(",")));
    }
}
