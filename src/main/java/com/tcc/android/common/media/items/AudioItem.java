/*
 * Builds and fills list rows for audio content: a radio programme row, a media card and a podcast
 * row. The get… factories inflate a layout and wrap it in one of two holder types, which look up
 * their views once. The matching onBind… method then copies an item's fields into those views.
 * Each binder sets visibility in both directions, because holders are recycled and would otherwise
 * keep the previous row's state. The factories return the base TCCViewHolder type, so callers must
 * pass the right subtype back to the matching binder.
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
import com.tcc.android.common.media.data.Audio;
import com.tcc.android.common.radio.Programma;
import com.tcc.android.tmw.R;

import java.util.Locale;

public class AudioItem {

    /**
     * Holder for programme rows. It looks up the long description, description and thumbnail views
     * once, so binding never searches the layout again.
     */
    public static final class AudioItemViewHolderProgramma extends TCCViewHolder {
        public final TextView longDescriptionText;
        public final TextView descriptionText;
        public final ImageView thumb;

        public AudioItemViewHolderProgramma(View view) {
            super(view);
            longDescriptionText = view.findViewById(R.id.long_description);
            descriptionText = view.findViewById(R.id.description);
            thumb = view.findViewById(R.id.thumb);
        }
    }

    /**
     * One holder type serves two layouts (radio_podcast_row and video_card), so both must define
     * the data, album, description and thumb ids.
     */
    public static final class AudioItemViewHolderMedia extends TCCViewHolder {
        public final TextView dateText;
        public final TextView albumText;
        public final TextView descriptionText;
        public final ImageView thumb;

        public AudioItemViewHolderMedia(View view) {
            super(view);
            dateText = view.findViewById(R.id.data);
            albumText = view.findViewById(R.id.album);
            descriptionText = view.findViewById(R.id.description);
            thumb = view.findViewById(R.id.thumb);
        }
    }

    public static TCCViewHolder getViewHolderProgramma(LayoutInflater layoutInflater, ViewGroup parent) {
        return new AudioItemViewHolderProgramma(layoutInflater.inflate(R.layout.radio_programma_row, parent, false));
    }

    /**
     * The short description is always shown. The long description is shown or hidden depending on
     * whether it is null, and the thumbnail is loaded through Picasso.
     */
    public static void onBindViewHolderProgramma(final AudioItemViewHolderProgramma holder, Programma programma) {

        final Context context = holder.itemView.getContext();

        // Programma Description
        String description = programma.getDescription();
        holder.descriptionText.setText(description);

        // Long description
        String longDescription = programma.getLongDescription();
        // Only null hides the row. An empty long description still leaves a visible, blank
        // TextView.
        if (longDescription == null) {
            holder.longDescriptionText.setVisibility(View.GONE);
        } else {
            // The null check reads getLongDescription, but the text shown comes from
            // getLongDescriptionCS.
            holder.longDescriptionText.setText(programma.getLongDescriptionCS());
            holder.longDescriptionText.setVisibility(View.VISIBLE);
        }

        String thumbUrl = programma.getThumb();
        // Picasso refuses an empty path; an empty thumb loads nothing and clears the view.
        Picasso.with(context).load(TextUtils.isEmpty(thumbUrl) ? null : thumbUrl).into(holder.thumb);
    }

    /**
     * Radio rows reuse the media holder with a podcast row layout and are bound with
     * onBindViewHolderPodcast.
     */
    public static TCCViewHolder getViewHolderRadio(LayoutInflater layoutInflater, ViewGroup parent) {
        return new AudioItemViewHolderMedia(layoutInflater.inflate(R.layout.radio_podcast_row, parent, false));
    }

    /**
     * This inflates the same video_card layout that VideoItem uses, so audio and video cards share
     * one look.
     */
    public static TCCViewHolder getViewHolderMedia(LayoutInflater layoutInflater, ViewGroup parent) {
        return new AudioItemViewHolderMedia(layoutInflater.inflate(R.layout.video_card, parent, false));
    }

    public static void onBindViewHolderMedia(AudioItemViewHolderMedia holder, Audio audio) {

        final Context context = holder.itemView.getContext();

        // Date
        String strDate = audio.getDate() + " (" + audio.getDurata() + ")";
        holder.dateText.setText(strDate);

        // Album
        String album = audio.getAlbum().toUpperCase(Locale.getDefault());
        holder.albumText.setText(album);

        // Description
        final String description = audio.getDescription();
        holder.descriptionText.setText(description);

        // The view is hidden when the description is blank after trimming: "   " hides it, while "
        // a " shows it.
        if (audio.getDescription().trim().length() == 0) {
            holder.descriptionText.setVisibility(View.GONE);
        }
        else {
            holder.descriptionText.setVisibility(View.VISIBLE);
        }

        String thumbUrl = audio.getThumb();
        // This uses the same empty-to-null guard as the programme binder.
        Picasso.with(context).load(TextUtils.isEmpty(thumbUrl) ? null : thumbUrl).into(holder.thumb);
    }

    /**
     * Unlike onBindViewHolderMedia, this leaves albumText and thumb untouched, so they keep what
     * the layout or an earlier bind put there.
     */
    public static void onBindViewHolderPodcast(AudioItemViewHolderMedia holder, Audio audio) {

        // Date
        String strDate = audio.getDate() + " (" + audio.getDurata() + ")";
        holder.dateText.setText(strDate);

        // Description
        final String description = audio.getDescription();
        holder.descriptionText.setText(description);

        if (audio.getDescription().trim().length() == 0) {
            holder.descriptionText.setVisibility(View.GONE);
        }
        else {
            holder.descriptionText.setVisibility(View.VISIBLE);
        }
    }
}
