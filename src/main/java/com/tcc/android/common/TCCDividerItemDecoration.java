/*
 * Asks the adapter, which must be a TCCRecyclerViewAdapter, for a per-position type and turns it
 * into spacing or a divider line. getItemOffsets reserves room above or below each item, and
 * onDraw paints the line into the room reserved above items of the line types. It uses two
 * drawables, the theme's listDivider and a custom one, plus a padding read from resources.
 */
package com.tcc.android.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.tmw.R;

/**
 * Divider line configuration for RecycledView
 * 
 */
public class TCCDividerItemDecoration extends RecyclerView.ItemDecoration {
	public final static int TYPE_NONE = 0;
	public final static int TYPE_LINE1 = 1;
	public final static int TYPE_LINE2 = 2;
	public final static int TYPE_LINE3 = 3;
	public final static int TYPE_SPACE1 = 4;
	public final static int TYPE_SPACE2 = 5;
	public final static int TYPE_SPACE1U = 6;
	public final static int TYPE_SPACE2U = 7;

	public static final int[] THEME_ATTRS = new int[]{android.R.attr.listDivider};
	public final Drawable divider;
	public final Drawable customDivider;
	public final int padding;

	public TCCDividerItemDecoration(Context context) {
		TypedArray styledAttributes = context.obtainStyledAttributes(THEME_ATTRS);
		this.divider = styledAttributes.getDrawable(0);
		styledAttributes.recycle();
		customDivider = ResourcesCompat.getDrawable(context.getResources(), R.drawable.list_divider_custom, null);
		padding = (int) (context.getResources().getDimension(R.dimen.paddingMaterial));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// An item not yet bound to an adapter position gets no offset.
		int position = parent.getChildPosition(view);
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		TCCRecyclerViewAdapter a = (TCCRecyclerViewAdapter)parent.getAdapter();
		int type = a.isDividerVisible(position);

		// The type checks are separate ifs, but the values differ, so at most one set call
		// applies. TYPE_NONE and unknown values leave outRect at the zero RecyclerView passes in.
		// Example: with a padding of 16px, TYPE_SPACE2 reserves 32px above the item.
		if (type == TYPE_SPACE1) {
			//Space above the item, no line drawn
			outRect.set(0, padding, 0, 0);
		}
		if (type == TYPE_SPACE2) {
			//Double space above the item, no line drawn
			outRect.set(0, padding * 2, 0, 0);
		}
		if (type == TYPE_SPACE1U) {
			//Space below the item, no line drawn
			outRect.set(0, 0, 0, padding);
		}
		if (type == TYPE_SPACE2U) {
			//Double space below the item
			outRect.set(0, 0, 0, padding * 2);
		}
		if (type == TYPE_LINE1) {
			//Simple line divider
			outRect.set(0, divider.getIntrinsicHeight(), 0, 0);
		}
		if (type == TYPE_LINE2) {
			//Custom line divider
			outRect.set(0, customDivider.getIntrinsicHeight(), 0, 0);
		}
		if (type == TYPE_LINE3) {
			//Space and the simple divider
			outRect.set(0, divider.getIntrinsicHeight() + padding * 2, 0, 0);

		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();

		boolean createDivider = false;

		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildPosition(child);
			if (position == RecyclerView.NO_POSITION) {
				continue;
			}
			TCCRecyclerViewAdapter a = (TCCRecyclerViewAdapter)parent.getAdapter();
			int type = a.isDividerVisible(position);
			// Once set, the flag stays true for the rest of the loop; drawing still happens only
			// for the three line types below.
			if (type == TYPE_LINE1 || type == TYPE_LINE2 || type == TYPE_LINE3) {
				createDivider = true;
			}
			if (!createDivider) {
				continue;
			}
			if (type == TYPE_LINE1) {
				// The line fills exactly the band that getItemOffsets reserved directly above the
				// child.
				int top = child.getTop() - divider.getIntrinsicHeight();
				int bottom = top + divider.getIntrinsicHeight();

				divider.setBounds(left, top, right, bottom);
				divider.draw(c);
			}
			if (type == TYPE_LINE2) {
				int top = child.getTop() - customDivider.getIntrinsicHeight();
				int bottom = top + customDivider.getIntrinsicHeight();

				customDivider.setBounds(left, top, right, bottom);
				customDivider.draw(c);
			}
			if (type == TYPE_LINE3) {
				int top = child.getTop() - padding - divider.getIntrinsicHeight();
				int bottom = top + divider.getIntrinsicHeight();

				divider.setBounds(left + padding * 2, top, right - padding * 2, bottom);
				divider.draw(c);
			}
		}
	}

}
