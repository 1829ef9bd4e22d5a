/*
 * Base holder for list rows that sends taps on the whole item view to a callback that receives the
 * position. Subclasses call setOnClickListener, which makes the holder the view's click listener
 * and adds the theme's selectable feedback drawable.
 */
package com.tcc.android.common;

import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.tmw.R;

/**
 * A ViewHolder for RecyclerViews.
 */
public abstract class TCCViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    
    public interface TCCViewHolderOnItemClick {
        void onClick(View v, int position);
    }
    
    public TCCViewHolderOnItemClick itemClickListener;
    
    public TCCViewHolder(View itemView) {
        super(itemView);
    }

	@Override
	public void onClick(View v) {
	    // Reports the holder's position at the time of the tap. With no callback set, taps are
	    // ignored.
	    if (itemClickListener != null) itemClickListener.onClick(v, getPosition());
	}

    public void setOnClickListener(TCCViewHolderOnItemClick listener) {
        itemClickListener = listener;
        itemView.setOnClickListener(this);
        // A CardView takes the drawable as its foreground so its card background stays. Any other
        // view takes it as its background, which replaces the old one.
        if (!(itemView instanceof CardView)) {
            TypedValue outValue = new TypedValue();
            itemView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            itemView.setBackgroundResource(outValue.resourceId);
        }
        else {
            int[] attrs = new int[] { R.attr.selectableItemBackground };
            TypedArray typedArray = itemView.getContext().obtainStyledAttributes(attrs);
            ((CardView) itemView).setForeground(typedArray.getDrawable(0));
            typedArray.recycle();
        }
    }

}
