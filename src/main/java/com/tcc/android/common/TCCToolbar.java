/*
 * A vertical LinearLayout that inflates R.layout.toolbar into itself as it is built. The
 * one-argument constructor delegates to the two-argument one, so both paths inflate it.
 */
package com.tcc.android.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tcc.android.tmw.R;

public class TCCToolbar extends LinearLayout {
    
    public TCCToolbar(Context context) {
        this(context, null);
    }
    
    public TCCToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.toolbar, this, true);
    }
}
