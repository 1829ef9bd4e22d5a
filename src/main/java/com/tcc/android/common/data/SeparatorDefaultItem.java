/*
 * Creates and binds the view holder that shows a SeparatorDefault row, using the
 * common_separator_default layout and its left text view.
 */
package com.tcc.android.common.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.tmw.R;

public class SeparatorDefaultItem {
    public static final class SeparatorDefaultItemViewHolder extends TCCViewHolder {
        public final TextView leftText;

        public SeparatorDefaultItemViewHolder(final View itemView) {
            super(itemView);
            leftText = itemView.findViewById(R.id.left);
        }
    }

    public static TCCViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passing false lets the parent supply layout parameters but leaves attaching the view to
        // the RecyclerView.
        return new SeparatorDefaultItemViewHolder(inflater.inflate(R.layout.common_separator_default, parent, false));
    }

    public static void onBindViewHolder(SeparatorDefaultItemViewHolder holder, SeparatorDefault separator) {
        // Only the left label is shown; the separator's right value is not bound.
        holder.leftText.setText(separator.getLeft());
    }
}
