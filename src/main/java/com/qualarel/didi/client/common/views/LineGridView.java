package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带分隔线的网格：每行下方画横线（setColorRow的颜色），每格右侧画竖线（setColorColum的颜色），最后一列不画竖线
 */
public class LineGridView extends GridViewForScrollView {

	private final Paint rowPaint = new Paint();
	private final Paint columnPaint = new Paint();

	public LineGridView(Context context) {
		super(context);
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setColorRow(int color) {
		rowPaint.setColor(color);
	}

	public void setColorColum(int color) {
		columnPaint.setColor(color);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int columns = getNumColumns();
		if (columns <= 0) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View cell = getChildAt(i);
			canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), rowPaint);
			if ((i + 1) % columns != 0) {
				canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), columnPaint);
			}
		}
	}
}
