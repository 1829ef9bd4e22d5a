/*
 * Creates and binds the view holder for a SeparatorSubhead row, which shows either a day label
 * built from the separator's date or its left label with an optional description line.
 */
package com.tcc.android.common.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.data.SeparatorSubhead;
import com.tcc.android.common.tccdb.TCCDBHelper;
import com.tcc.android.tmw.R;

public class SeparatorSubheadItem {
    public static final class SeparatorSubheadViewHolder extends TCCViewHolder {
        public final TextView leftText;
        public final TextView descriptionText;

        public SeparatorSubheadViewHolder(View view) {
            super(view);
            leftText = view.findViewById(R.id.left);
            // Both views must exist in common_separator_sub; findViewById returns null otherwise
            // and binding would fail.
            descriptionText = view.findViewById(R.id.desc);
        }
    }

    public static TCCViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SeparatorSubheadViewHolder(inflater.inflate(R.layout.common_separator_sub, parent, false));
    }

    public static void onBindViewHolder(SeparatorSubheadViewHolder holder, SeparatorSubhead separator) {
        // A date takes precedence: left shows the formatted day, and the description is hidden.
        if (separator.getDate() != null) {
            holder.leftText.setText(TCCDBHelper.DayFormat(separator.getDate(), holder.itemView.getContext()));
            holder.descriptionText.setVisibility(View.GONE);
        } else {
            // With a null left label the text view is not touched, so a reused holder keeps the
            // text from its previous bind.
            if (separator.getLeft() != null) {
                holder.leftText.setText(separator.getLeft());
            }

            if (separator.getDescription() != null) {
                // Visibility is set in both branches because holders are reused and an earlier
                // bind may have hidden the description.
                holder.descriptionText.setVisibility(View.VISIBLE);
                holder.descriptionText.setText(separator.getDescription());
            } else {
                holder.descriptionText.setVisibility(View.GONE);
            }
        }
    }
}
