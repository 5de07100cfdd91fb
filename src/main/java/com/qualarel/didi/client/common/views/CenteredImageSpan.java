/*
 * Image span that centres its drawable vertically within the text line, rather than sitting it on
 * the baseline. It reports adjusted font metrics while measuring and offsets the canvas while
 * drawing.
 */
package com.qualarel.didi.client.common.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * SpannableString中ImageSpan居中显示
 * 
 */
public class CenteredImageSpan extends ImageSpan {

	public CenteredImageSpan(Drawable b) {
		super(b);
	}

	/**
	 * Worked example with font height 40 and drawable height 60: centerY = 10 + 30 = 40, so ascent
	 * and top become -40, and bottom and descent become 30 - 10 = 20. The width returned is
	 * bounds.right, so the drawable's bounds must be set before use.
	 */
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			int centerY = fontHeight / 4 + drHeight / 2;
			fm.ascent = -centerY;
			fm.top = -centerY;
			fm.bottom = drHeight / 2 - fontHeight / 4;
			fm.descent = drHeight / 2 - fontHeight / 4;
		}

		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable d = getDrawable();
		canvas.save();
		// The drawable is shifted down by half the spare line height. With top 0, bottom 80 and
		// drawable bottom 60, it is drawn at y = 10.
		canvas.translate(x, top + (bottom - top - d.getBounds().bottom) / 2);
		d.draw(canvas);
		canvas.restore();
	}

}
