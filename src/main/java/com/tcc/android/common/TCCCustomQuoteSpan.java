/*
 * Implements both span interfaces, so one object reserves the margin, paints the stripe inside it
 * and fills each line's background. Text starts stripeWidth + gap from the line's leading edge,
 * e.g. 4 + 12 = 16 px.
 */
package com.tcc.android.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineBackgroundSpan;

/**
 * Quote span with a coloured stripe at the leading margin, a gap between stripe and text and a
 * background colour behind the quoted lines (0 is transparent).
 */
public class TCCCustomQuoteSpan implements LeadingMarginSpan, LineBackgroundSpan {

	public final int backgroundColor;
	public final int stripeColor;
	public final int stripeWidth;
	public final int gap;

	public TCCCustomQuoteSpan(int backgroundColor, int stripeColor, int stripeWidth, int gap) {
		this.backgroundColor = backgroundColor;
		this.stripeColor = stripeColor;
		this.stripeWidth = stripeWidth;
		this.gap = gap;
	}

	@Override
	public int getLeadingMargin(boolean first) {
		return stripeWidth + gap;
	}

	@Override
	public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
			CharSequence text, int start, int end, boolean first, Layout layout) {
		// Style and colour of the shared Paint are saved and restored, so text drawn after the
		// stripe keeps its own paint.
		Paint.Style style = p.getStyle();
		int color = p.getColor();
		p.setStyle(Paint.Style.FILL);
		p.setColor(stripeColor);
		// The far edge is x + dir * stripeWidth. In right-to-left text (dir -1), the stripe
		// therefore lies to the left of x, for example from 300 towards 296.
		c.drawRect(x, top, x + dir * stripeWidth, bottom, p);
		p.setStyle(style);
		p.setColor(color);
	}

	@Override
	public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom,
			CharSequence text, int start, int end, int lineNumber) {
		int color = p.getColor();
		p.setColor(backgroundColor);
		// Fills the whole line box the layout passes in, then restores the paint's colour for the
		// text.
		c.drawRect(left, top, right, bottom, p);
		p.setColor(color);
	}
}
