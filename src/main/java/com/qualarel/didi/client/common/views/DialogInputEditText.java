/*
 * An EditText that draws only top and bottom border lines plus short vertical ticks at the four
 * corners, in a settable color and stroke width.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.qualarel.didi.client.R;

/**
 * 绘制一个仅仅只有上下框的输入框
 */
public class DialogInputEditText extends EditText{

	private Paint borderPaint = new Paint();
	
	public DialogInputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		// Borders are drawn before super.onDraw, so text sits over them. Right ticks and the
		// bottom line sit at width-1 and height-1 to stay inside the view. Top ticks run 10 px
		// down and bottom ticks run 9 px up.
		canvas.drawLine(0, 0, 0, 10, borderPaint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, 10, borderPaint);
		canvas.drawLine(0, 0, getWidth(), 0, borderPaint);

		canvas.drawLine(0, getHeight(), 0 , getHeight() - 9, borderPaint);
		canvas.drawLine(getWidth() - 1, getHeight(), getWidth() - 1, getHeight() - 9, borderPaint);
		canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, borderPaint);
		
		super.onDraw(canvas);
	}
	
	private void initPaint(){
		borderPaint.setColor(getResources().getColor(R.color.color_909090));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(1);
	}
	
	public void setPainterColor(int color){
		borderPaint.setColor(color);
	}
	
	public void setPainterWidth(float width){
		borderPaint.setStrokeWidth(width);
	}
}
