/*
 * Creates and fills gallery cards for a list. getViewHolder inflates the gallery_card layout and
 * wraps it in a holder that caches its date, title, subtitle and thumbnail views. onBindViewHolder
 * then copies a Gallery's formatted date, titles and thumbnail URL into those views. The factory
 * returns the base TCCViewHolder type, so callers must cast it back before binding.
 */
package com.tcc.android.common.media.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.media.data.Gallery;
import com.tcc.android.tmw.R;

import java.util.Locale;

public class GalleryItem {

    /**
     * View lookups happen once here, so each bind only sets text and images.
     */
    public static final class GalleryItemViewHolder extends TCCViewHolder {
        public final TextView dateText;
        public final TextView titleText;
        public final TextView subtitleText;
        public final ImageView thumb;

        public GalleryItemViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.data);
            titleText = view.findViewById(R.id.titolo);
            subtitleText = view.findViewById(R.id.sottotitolo);
            thumb = view.findViewById(R.id.thumb);
        }
    }

    public static TCCViewHolder getViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new GalleryItemViewHolder(layoutInflater.inflate(R.layout.gallery_card, parent, false));
    }

    public static void onBindViewHolder(GalleryItemViewHolder holder, Gallery gallery) {

        final Context context = holder.itemView.getContext();

        // Date
        String strDate = gallery.getTMWDate("dd MMM");
        // The card date comes from the gallery's own formatter with the fixed pattern "dd MMM".
        // Changing the card's date format means changing this argument.
        holder.dateText.setText(strDate);

        // Title
        String title1 = gallery.getTitle1();
        holder.titleText.setText(title1);

        // Subtitle
        String title2 = gallery.getTitle2().toUpperCase(Locale.getDefault());
        // Only the subtitle is uppercased, using the default locale. No view here is ever hidden,
        // so empty titles leave blank but visible text.
        holder.subtitleText.setText(title2);

        // Thumb
        String thumbUrl = gallery.getThumb();
        // Picasso loads the thumbnail asynchronously into the same ImageView a recycled holder
        // keeps.
        // Picasso refuses an empty path; an empty thumb loads nothing and clears the view.
        Picasso.with(context).load(TextUtils.isEmpty(thumbUrl) ? null : thumbUrl).into(holder.thumb);
    }

}
