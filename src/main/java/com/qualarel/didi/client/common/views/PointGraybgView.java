package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 灰色圆形底上的小圆点图片
 */
public class PointGraybgView extends ImageView {

	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PointGraybgView(Context context) {
		this(context, null);
	}

	public PointGraybgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bgPaint.setColor(Color.LTGRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, bgPaint);
		super.onDraw(canvas);
	}
}
