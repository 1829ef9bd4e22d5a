/*
 * Inflates and fills the rows of a section list, showing each section's name and logo and marking
 * the current one. The factory creates the holder. The bind loads the logo with Picasso at a fixed
 * square size, or shows a default icon, and then switches the row between a selected look and a
 * normal, tappable look.
 */
package com.tcc.android.common.articles.items;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.articles.data.Sezione;
import com.tcc.android.tmw.R;

public class SezioneItem {

    public static final class SezioneItemViewHolder extends TCCViewHolder {

        public final TextView nome;
        public final ImageView thumb;

        public SezioneItemViewHolder(final View view) {
            super(view);

            nome = (TextView) view.findViewById(R.id.nome);
            thumb = (ImageView) view.findViewById(R.id.thumb);
        }
    }

    public static TCCViewHolder getViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
        return new SezioneItemViewHolder(inflater.inflate(R.layout.sections_row, parent, false));
    }

    public static void onBindViewHolder(final SezioneItemViewHolder holder, final Sezione item) {
        Context ctx = holder.itemView.getContext();

        // set name
        holder.nome.setText(item.getNome());

        // thumb
        final String thumb = item.getThumb();

        // The logo is scaled to the logo_section dimension in both width and height, and the
        // default icon is shown if loading fails.
        if (thumb != null) {
            Picasso.with(ctx)
                    .load(item.getThumb())
                    .resizeDimen(R.dimen.logo_section, R.dimen.logo_section)
                    .error(R.drawable.ic_news_default)
                    .into(holder.thumb);
        } else {
            // A load still pending for a recycled row must not replace the default icon later.
            Picasso.with(ctx).cancelRequest(holder.thumb);
            holder.thumb.setImageResource(R.drawable.ic_news_default);
        }

        // check select
        if (item.isSelected()) {
            holder.itemView.setClickable(false);
            holder.itemView.setSelected(true);
            holder.itemView.setBackgroundResource(R.color.tccGrayLight);
            holder.nome.setTypeface(null, Typeface.BOLD);

        } else {
            holder.itemView.setClickable(true);
            holder.itemView.setSelected(false);

            final TypedValue outValue = new TypedValue();
            // Resolving the theme's selectableItemBackground with references followed gives a
            // drawable resource id that restores the normal touch-feedback background.
            ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

            holder.itemView.setBackgroundResource(outValue.resourceId);
            holder.nome.setTypeface(null, Typeface.NORMAL);
        }
    }

}
