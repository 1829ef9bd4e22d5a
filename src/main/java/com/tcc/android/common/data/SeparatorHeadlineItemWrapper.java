/*
 * Creates and binds the view holder for a SeparatorHeadline row, inflating the
 * common_separator_light layout and filling its left text view with the separator's left label.
 */
package com.tcc.android.common.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.tmw.R;

public class SeparatorHeadlineItemWrapper {
    public static final class SeparatorHeadlineViewHolder extends TCCViewHolder {
        public final TextView leftText;

        public SeparatorHeadlineViewHolder(final View itemView) {
            super(itemView);
            leftText = itemView.findViewById(R.id.left);
        }
    }

    public static TCCViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated against the parent only for layout parameters and is not attached;
        // the RecyclerView attaches it itself.
        return new SeparatorHeadlineViewHolder(inflater.inflate(R.layout.common_separator_light, parent, false));
    }

    public static void onBindViewWrapper(SeparatorHeadlineViewHolder holder, SeparatorHeadline separator) {
        holder.leftText.setText(separator.getLeft());
    }
}
