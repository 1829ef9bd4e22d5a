/*
 * Creates and binds the view holder for a SeparatorMini row, whose single centered label shows the
 * separator text in upper case.
 */
package com.tcc.android.common.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.tmw.R;

import java.util.Locale;

public class SeparatorMiniItem {
    public static final class SeparatorMiniItemViewHolder extends TCCViewHolder {
        public final TextView centerText;

        public SeparatorMiniItemViewHolder(View view) {
            super(view);
            centerText = view.findViewById(R.id.center);
        }
    }

    public static TCCViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SeparatorMiniItemViewHolder(inflater.inflate(R.layout.common_separator_mini, parent, false));
    }

    public static void onBindViewHolder(SeparatorMiniItemViewHolder holder, SeparatorMini separator) {
        // Upper-casing uses the device's default locale, so the result follows local casing rules;
        // the center text must not be null here.
        holder.centerText.setText(separator.getCenter().toUpperCase(Locale.getDefault()));
    }
}
