/*
 * Creates and binds the view holder for a loading row, showing the Loading object's text in the
 * loading layout's text view.
 */
package com.tcc.android.common.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.data.Loading;
import com.tcc.android.tmw.R;

public class LoadingItem {
    public static final class LoadingItemViewHolder extends TCCViewHolder {
        public final TextView text;

        public LoadingItemViewHolder(final View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    public static TCCViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with the parent for layout parameters but not attached, since the RecyclerView
        // adds the view itself.
        return new LoadingItemViewHolder(inflater.inflate(R.layout.loading, parent, false));
    }

    public static void onBindViewHolder(LoadingItemViewHolder holder, Loading loading) {
        holder.text.setText(loading.getText());
    }
}
