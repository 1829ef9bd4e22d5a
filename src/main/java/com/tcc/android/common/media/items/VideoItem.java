/*
 * Creates and fills video cards for a list. getViewHolder inflates the video_card layout into a
 * holder that caches its date, album, description and thumbnail views. onBindViewHolder copies a
 * Video's fields into them, hiding the description when it is blank. The factory returns the base
 * TCCViewHolder type, so callers must cast it back before binding.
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
import com.tcc.android.common.media.data.Video;
import com.tcc.android.tmw.R;

import java.util.Locale;

public class VideoItem {

    /**
     * It has the same view ids as the audio media holder because both use the video_card layout.
     */
    public static final class VideoItemViewHolder extends TCCViewHolder {
        public final TextView dateText;
        public final TextView albumText;
        public final TextView descriptionText;
        public final ImageView thumb;

        public VideoItemViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.data);
            albumText = view.findViewById(R.id.album);
            descriptionText = view.findViewById(R.id.description);
            thumb = view.findViewById(R.id.thumb);
        }
    }

    public static TCCViewHolder getViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new VideoItemViewHolder(layoutInflater.inflate(R.layout.video_card, parent, false));
    }

    public static void onBindViewHolder(VideoItemViewHolder holder, Video video) {

        final Context context = holder.itemView.getContext();

        // Date
        String strDate = video.getDate();
        // Unlike audio cards, the raw date is shown with no duration appended.
        holder.dateText.setText(strDate);

        // Album
        String album = video.getAlbum().toUpperCase(Locale.getDefault());
        // The album is uppercased with the device's default locale.
        holder.albumText.setText(album);

        // Description
        String description = video.getDescription();
        holder.descriptionText.setText(description);

        // A description of only whitespace hides the view. Both branches set visibility so that a
        // recycled holder does not stay hidden.
        if (video.getDescription().trim().length() == 0) {
            holder.descriptionText.setVisibility(View.GONE);
        }
        else {
            holder.descriptionText.setVisibility(View.VISIBLE);
        }

        String thumbUrl = video.getThumb();
        // Picasso refuses an empty path; an empty thumb loads nothing and clears the view.
        Picasso.with(context).load(TextUtils.isEmpty(thumbUrl) ? null : thumbUrl).into(holder.thumb);
    }

}
