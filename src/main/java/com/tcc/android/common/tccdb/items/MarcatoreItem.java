/*
 * Binds a top-scorer row showing a position, the scorer's name, a team-and-goals line and a
 * circular thumb, into a holder built from its own row layout.
 */
package com.tcc.android.common.tccdb.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.PicassoCircleTransform;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.tccdb.data.Marcatore;
import com.tcc.android.tmw.R;

public class MarcatoreItem {
    public static TCCViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new MarcatoreItemViewHolder(inflater.inflate(R.layout.tccdb_girone_classifica_marcatore_row, parent, false));
    }

    public static void onBindViewWrapper(MarcatoreItemViewHolder holder, Marcatore item) {
        Context context = holder.itemView.getContext();
        // only the first scorer of a position shows it fully opaque
        boolean first = item.isFirst();
        TextView position = holder.position;
        // Rows that share a position after the first still set the position text, but at alpha 0.2
        // it is barely visible.
        if(first) position.setAlpha(1.0f);
        else position.setAlpha(0.2f);
        position.setText(item.getPosizione());

        String subject = item.getSoggetto();
        TextView subjectTV = holder.subject;
        subjectTV.setText(subject);

        // String concatenation builds the line, so team "X" with 12 goals gives "X - 12 Gol", and
        // a null team shows as "null - 12 Gol".
        String squadra = item.getSquadra();
        String gol = item.getGol()+" Gol";
        String squadraGol = squadra+" - "+gol;
        TextView squadraTV = holder.team;
        squadraTV.setText(squadraGol);
        ImageView thumb = holder.thumb;
        // The thumb is cropped to a circle, unlike the square team thumbs in the standings rows.
        // Picasso refuses an empty path; a scorer without a photo loads nothing and clears the view.
        Picasso.with(context).load(TextUtils.isEmpty(item.getThumb()) ? null : item.getThumb()).transform(new PicassoCircleTransform()).into(thumb);
    }
    /**
     * The fields hold the views from the scorer row layout that onBindViewWrapper fills.
     */
    public static final class MarcatoreItemViewHolder extends TCCViewHolder {

        public final TextView position;
        public final TextView subject;
        public final TextView team;
        public final ImageView thumb;

        public MarcatoreItemViewHolder(View view) {
            super(view);
            position = view.findViewById(R.id.posizione);
            subject = view.findViewById(R.id.soggetto);
            team = view.findViewById(R.id.squadra);
            thumb = view.findViewById(R.id.thumb);
        }

    }
}
