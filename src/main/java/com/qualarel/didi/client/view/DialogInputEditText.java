/*
 * Draws a 1-pixel frame around an EditText with its own Paint: full top and bottom lines, plus
 * short vertical ticks of 10 and 9 pixels at the four corners. The normal text is then drawn on
 * top. The frame color starts from a resource and can be changed with the setters.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.qualarel.didi.client.R;

/**
 * @ClassName:DialogInputEditText
 * describe:dialog输入界面edittext
 */
public class DialogInputEditText extends EditText {
	private Paint mPaint=new Paint();

	public DialogInputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDefaultPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//左上、右上
		canvas.drawLine(0, 0, 0, 10, mPaint);
		// getWidth()-1 keeps the right-hand ticks inside the last pixel column. The bottom line
		// uses getHeight()-1 for the same reason.
		canvas.drawLine(getWidth()-1, 0, getWidth()-1,10, mPaint);
		//上边界
		canvas.drawLine(0,0, getWidth(), 0,mPaint);
		//左下 
		canvas.drawLine(0,getHeight(), 0, getHeight()-9,mPaint);
		//右下
		canvas.drawLine(getWidth()-1,getHeight(),getWidth()-1,getHeight()-9,mPaint);
		//下边界
        canvas.drawLine(0,getHeight()-1,getWidth(), getHeight()-1,mPaint);
		// The frame is drawn first, so the text and cursor from super are painted over it.
		super.onDraw(canvas);
	}

	private void setDefaultPaint(){
		mPaint.setColor(getResources().getColor(R.color.dialog_content_textcolor));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1);
	}

	public void setPainterColor(int color){
		// Neither setter invalidates the view, so a change appears only on the next redraw.
		mPaint.setColor(color);
	}

	public void setPainterWidth(float w){
		mPaint.setStrokeWidth(w);
	}
}
