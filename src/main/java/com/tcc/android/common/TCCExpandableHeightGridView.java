/*
 * A GridView that, once expanded, measures itself tall enough to lay out every row and writes that
 * height into its layout params; otherwise it measures normally.
 */
package com.tcc.android.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class TCCExpandableHeightGridView extends GridView {

	public boolean expanded = false;

	public TCCExpandableHeightGridView(Context context) {
		super(context);
	}

	public TCCExpandableHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TCCExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			// Measure with the largest AT_MOST height so that all rows are laid out
			// 0x1fffffff == 536870911
			super.onMeasure(
				widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST)
			);

			ViewGroup.LayoutParams params = getLayoutParams();

			// Needs non-null layout params from a parent; the measured height becomes a fixed
			// height for later layouts.
			params.height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
