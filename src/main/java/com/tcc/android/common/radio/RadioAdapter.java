/*
 * Adapts a list of TCCData for a RecyclerView, giving schedule entries of type Programma their own
 * row layout and leaving every other item to the base adapter. getItemViewType tags Programma
 * items as view type 1. onCreateViewHolder builds a RadioItemViewHolder with the shared click
 * listener for that type. onBindViewHolder fills it after the base class has done its generic
 * binding.
 */
package com.tcc.android.common.radio;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.tmw.R;

import java.util.List;

public class RadioAdapter extends TCCRecyclerViewAdapter {
    public RadioAdapter() {
        super();
    }

    public RadioAdapter(List<TCCData> items) {
        super(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 has to match the case in onCreateViewHolder; the cast in onBindViewHolder relies
        // on each Programma getting this type.
        if (getItems().get(position) instanceof Programma)
            return 1;
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The base holder is created first and kept for every view type except 1, which replaces
        // it.
        TCCViewHolder vh = onCreateViewHolderDefault(inflater, parent, viewType);

        switch (viewType) {
            case 1:
                vh = new RadioItem.RadioItemViewHolder(inflater.inflate(R.layout.radio_row, parent, false));
                // The listener is attached only at creation time, so a listener set after holders
                // exist does not reach them.
                if (hasOnClickListener())
                    vh.setOnClickListener(getOnClickListener());
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Let the parent do the generic part.
        super.onBindViewHolder(holder, position);

        TCCData data = getItems().get(position);

        if (data instanceof Programma) {
            RadioItem.RadioItemViewHolder radioHolder = (RadioItem.RadioItemViewHolder) holder;
            Programma item = (Programma) data;
            Context context = radioHolder.itemView.getContext();
            // An online entry is drawn selected on a fixed light gray. Other rows get the theme's
            // selectableItemBackground, resolved at bind time, so a recycled row that was online
            // is fully reset.
            if (item.isOnline()) {
                radioHolder.rowLayout.setSelected(true);
                radioHolder.itemView.setBackgroundResource(R.color.tccGrayLight);
            } else {
                radioHolder.rowLayout.setSelected(false);
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                radioHolder.itemView.setBackgroundResource(typedValue.resourceId);
            }
            // Null title or description becomes empty text, so a recycled row never keeps the
            // previous entry's text.
            if (item.getTitle() != null) {
                String text = item.getTitle();
                radioHolder.titleView.setText(text);
            } else {
                radioHolder.titleView.setText("");
            }
            if (item.getDescription() != null) {
                String text = item.getDescription();
                radioHolder.descriptionView.setText(text);
            } else {
                radioHolder.descriptionView.setText("");
            }
            // Example: start "10:00", end "12:00" and replica give "10:00-12:00 REPLICA". The text
            // is applied only when both ends are non-null, so "null" never appears; otherwise the
            // text is cleared.
            String time = item.getHourStart() + "-" + item.getHourEnd();
            if (item.isReplica())
                time += " REPLICA";
            if (item.getHourStart() != null && item.getHourEnd() != null) {
                radioHolder.hourView.setText(time);
            } else {
                radioHolder.hourView.setText("");
            }
            // The podcast marker shows only for a positive value; zero or negative hides it.
            int podcast = item.getPodcast();
            if (podcast > 0) {
                radioHolder.podcastView.setVisibility(View.VISIBLE);
            } else {
                radioHolder.podcastView.setVisibility(View.GONE);

            }
            if (item.getThumb() != null) {
                Picasso.with(context)
                        .load(item.getThumb())
                        .into(radioHolder.thumbView);
            } else {
                // Cancelling first stops a load started earlier for this recycled view from
                // landing after the image has been cleared.
                Picasso.with(context).cancelRequest(radioHolder.thumbView);
                radioHolder.thumbView.setImageDrawable(null);
            }
        }
    }

    @Override
    public int isDividerVisible(int position) {
        // Every row reports 1, whatever its position or type.
        return 1;
    }

}
