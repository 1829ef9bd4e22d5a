/*
 * Binds the rows of a standings list into view holders built from two row layouts: a note row and
 * a team row. The note row serves both position-legend entries and penalty entries, so each of
 * those binders resets the text and background the other one sets. The team row is either a team's
 * data line or, when the item has no position, the header line with column titles. After either
 * branch, one boolean resource decides whether the seven stat columns are shown, so header and
 * data rows always show the same set of columns.
 */
package com.tcc.android.common.tccdb.items;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.tccdb.data.ClassificaPenalizzazione;
import com.tcc.android.common.tccdb.data.ClassificaPosizione;
import com.tcc.android.common.tccdb.data.ClassificaSquadra;
import com.tcc.android.tmw.R;

public class ClassificaItem {

    /**
     * Both factories inflate with attachToRoot false, leaving the parent to attach the row later;
     * the caller must bind each holder with the binder that matches its holder class.
     */
    public static TCCViewHolder getViewHolderNota(LayoutInflater inflater, ViewGroup parent) {
        return new ClassificaItemViewHolderNota(inflater.inflate(R.layout.tccdb_girone_classifica_nota_row, parent, false));
    }
    public static TCCViewHolder getViewHolderSquadra(LayoutInflater inflater, ViewGroup parent) {
        return new ClassificaItemViewHolderSquadra(inflater.inflate(R.layout.tccdb_girone_classifica_squadra_row, parent, false));
    }

    /**
     * Holder reused by both onBindViewWrapperPosizione and onBindViewWrapperPenalizzazione, so a
     * recycled instance may carry either kind's leftovers.
     */
    public static final class ClassificaItemViewHolderNota extends TCCViewHolder {

        public final TextView position;
        public final TextView description;

        public ClassificaItemViewHolderNota(View view) {
            super(view);
            position = view.findViewById(R.id.posizione);
            description = view.findViewById(R.id.descrizione);
        }

    }
    /**
     * Holder reused for both header and data rows; teamName is looked up under R.id.descrizione.
     */
    public static final class ClassificaItemViewHolderSquadra extends TCCViewHolder {

        public final TextView position;
        public final TextView teamName;
        public final TextView points;
        public final TextView matches;
        public final TextView wins;
        public final TextView draws;
        public final TextView losses;
        public final TextView goalsFor;
        public final TextView goalsAgainst;
        public final TextView goalDifference;
        public final ImageView thumb;

        public ClassificaItemViewHolderSquadra(View view) {
            super(view);
            position = view.findViewById(R.id.posizione);
            points = view.findViewById(R.id.punti);
            matches = view.findViewById(R.id.partite);
            wins = view.findViewById(R.id.vittorie);
            draws = view.findViewById(R.id.pareggi);
            losses = view.findViewById(R.id.sconfitte);
            goalsFor = view.findViewById(R.id.golfatti);
            goalsAgainst = view.findViewById(R.id.golsubiti);
            goalDifference = view.findViewById(R.id.diffreti);
            teamName = view.findViewById(R.id.descrizione);
            thumb = view.findViewById(R.id.thumb);
        }


    }

    /**
     * Legend entry: the position box carries only the item's drawable and no text. Clearing the
     * text removes a "(n)" left when the holder last showed a penalty.
     */
    public static void onBindViewWrapperPosizione(ClassificaItemViewHolderNota holder, ClassificaPosizione item) {
        TextView position = holder.position;
        TextView description = holder.description;
        position.setText("");
        GradientDrawable drawable = item.getDrawable();
        position.setBackground(drawable);
        String descrizione = item.getDescrizione();
        description.setText(descrizione);
    }
    /**
     * Penalty entry: the index goes in parentheses, for example index 3 gives "(3)". Resource 0
     * removes any legend drawable left by recycling. The description is parsed as HTML: bold
     * points, three non-breaking spaces, then the text, so any markup inside getDescrizione is
     * rendered too.
     */
    public static void onBindViewWrapperPenalizzazione(ClassificaItemViewHolderNota holder, ClassificaPenalizzazione item) {
        String positionString = "("+item.getIndice()+")";
        TextView position = holder.position;
        TextView description = holder.description;
        position.setText(positionString);
        position.setBackgroundResource(0);
        Spanned text= Html.fromHtml("<b>"+item.getPunti()+"</b>&nbsp;&nbsp;&nbsp;" + item.getDescrizione());
        description.setText(text);
    }

    /**
     * A non-null position selects a data row and a null one selects the header row. Both branches
     * rewrite every stat column's text and style, so a recycled holder keeps nothing from its last
     * use.
     */
    public static void onBindViewWrapperSquadra(ClassificaItemViewHolderSquadra holder, ClassificaSquadra item) {
        Context context = holder.itemView.getContext();
        // when set, the extended columns (matches, wins, draws, ...) are shown
        boolean ext = context.getResources().getBoolean(R.bool.tccdb_ext);
        String pos = item.getPosizione();

        TextView teamName = holder.teamName;
        ImageView thumb = holder.thumb;
        TextView points = holder.points;
        TextView position = holder.position;
        TextView goalDifference = holder.goalDifference;
        TextView goalsAgainst = holder.goalsAgainst;
        TextView goalsFor = holder.goalsFor;
        TextView draws = holder.draws;
        TextView wins = holder.wins;
        TextView losses = holder.losses;
        TextView matches = holder.matches;
        if(pos!=null) {

            position.setText(item.getPosizione());
            position.setVisibility(View.VISIBLE);
            // Clearing the background when there is no drawable stops a recycled row from keeping
            // the previous team's marker.
            if (item.getDrawable() != null) position.setBackground(item.getDrawable());
            else position.setBackgroundResource(0);
            // Picasso refuses an empty path; a team without a thumb loads nothing and clears the view.
            Picasso.with(context).load(TextUtils.isEmpty(item.getThumb()) ? null : item.getThumb()).into(thumb);
            // Visibility is set back explicitly because the header branch hides the thumb, name
            // and position.
            thumb.setVisibility(View.VISIBLE);
            teamName.setText(item.getNameWithInfo());
            teamName.setVisibility(View.VISIBLE);

            // Points use the header style even in data rows, while the other counters below use
            // the plain style and pass through String.valueOf.
            points.setText(item.getPunti());
            points.setTextAppearance(context, R.style.TCCTextViewClassificaPuntiHeader);

            matches.setText(String.valueOf(item.getPartite()));
            matches.setTextAppearance(context, R.style.TCCTextViewClassificaPunti);

            wins.setText(String.valueOf(item.getVittorie()));
            wins.setTextAppearance(context, R.style.TCCTextViewClassificaPunti);

            draws.setText(String.valueOf(item.getPareggi()));
            draws.setTextAppearance(context, R.style.TCCTextViewClassificaPunti);

            losses.setText(String.valueOf(item.getSconfitte()));
            losses.setTextAppearance(context, R.style.TCCTextViewClassificaPunti);

            goalsFor.setText(String.valueOf(item.getGolFatti()));
            goalsFor.setTextAppearance(context, R.style.TCCTextViewClassificaPunti);

            goalsAgainst.setText(String.valueOf(item.getGolSubiti()));
            goalsAgainst.setTextAppearance(context, R.style.TCCTextViewClassificaPunti);

            goalDifference.setText(String.valueOf(item.getDiffReti()));
            goalDifference.setTextAppearance(context, R.style.TCCTextViewClassificaPunti);

        }else {
            // no position: header row with column titles
            position.setVisibility(View.GONE);
            // The header row has no position, thumb or name. The data branch makes them visible
            // again when the holder is reused.
            thumb.setVisibility(View.GONE);
            teamName.setVisibility(View.GONE);

            // Column titles come from string resources, and every title uses the header style.
            points.setText(context.getResources().getText(R.string.i18n_standings_pt));
            points.setTextAppearance(context, R.style.TCCTextViewClassificaPuntiHeader);

            matches.setText(context.getResources().getText(R.string.i18n_standings_p));
            matches.setTextAppearance(context, R.style.TCCTextViewClassificaPuntiHeader);

            wins.setText(context.getResources().getText(R.string.i18n_standings_w));
            wins.setTextAppearance(context, R.style.TCCTextViewClassificaPuntiHeader);

            draws.setText(context.getResources().getText(R.string.i18n_standings_d));
            draws.setTextAppearance(context, R.style.TCCTextViewClassificaPuntiHeader);

            losses.setText(context.getResources().getText(R.string.i18n_standings_l));
            losses.setTextAppearance(context, R.style.TCCTextViewClassificaPuntiHeader);

            goalsFor.setText(context.getResources().getText(R.string.i18n_standings_gf));
            goalsFor.setTextAppearance(context, R.style.TCCTextViewClassificaPuntiHeader);

            goalsAgainst.setText(context.getResources().getText(R.string.i18n_standings_ga));
            goalsAgainst.setTextAppearance(context, R.style.TCCTextViewClassificaPuntiHeader);

            goalDifference.setText(context.getResources().getText(R.string.i18n_standings_gd));
            goalDifference.setTextAppearance(context, R.style.TCCTextViewClassificaPuntiHeader);
        }
        // Both row kinds give the matches and goals-for columns a left border, so the header's
        // borders line up with the data rows.
        matches.setBackgroundResource(R.drawable.background_border_left);
        goalsFor.setBackgroundResource(R.drawable.background_border_left);
        // With ext false, all seven stat columns are hidden and only points remain beside
        // position, thumb and name; for example, the header then shows only the points title.
        if(ext)matches.setVisibility(View.VISIBLE);
        else matches.setVisibility(View.GONE);
        if(ext)wins.setVisibility(View.VISIBLE);
        else wins.setVisibility(View.GONE);
        if(ext)draws.setVisibility(View.VISIBLE);
        else draws.setVisibility(View.GONE);
        if(ext)losses.setVisibility(View.VISIBLE);
        else losses.setVisibility(View.GONE);
        if(ext)goalsFor.setVisibility(View.VISIBLE);
        else goalsFor.setVisibility(View.GONE);
        if(ext)goalsAgainst.setVisibility(View.VISIBLE);
        else goalsAgainst.setVisibility(View.GONE);
        if(ext)goalDifference.setVisibility(View.VISIBLE);
        else goalDifference.setVisibility(View.GONE);


    }


}
