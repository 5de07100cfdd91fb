/*
 * A FrameLayout that shows the backdrop2 drawable and draws a dashed rounded rectangle over it,
 * inset from each edge by configurable amounts. onDraw rebuilds the paint from the current colour
 * and dash intervals on every pass. setInsets requests a redraw, while the colour and interval
 * setters take effect on the next one.
 */
package com.qualarel.didi.client.common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qualarel.didi.client.R;

public class DashLineBgView extends FrameLayout {

    Paint paint;
    private float paddingTop = 8;
    private float paddingLeft = 8;
    private float paddingRight = 8;
    private float paddingBottom = 16;

    private int colorId = Color.BLACK;

    private float[] intervals = {6, 6};

    public DashLineBgView(Context context) {
        super(context);
        // Setting a background also lets this ViewGroup run onDraw, which it skips when it has no
        // background and willNotDraw is still set.
        this.setBackgroundResource(R.drawable.backdrop2);
    }

    public DashLineBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundResource(R.drawable.backdrop2);
    }

    @SuppressLint("NewApi")
    public DashLineBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setBackgroundResource(R.drawable.backdrop2);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(this.colorId);
        paint.setStrokeWidth(3);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);

        // By default the dash draws six pixels and skips six, starting one pixel into the pattern;
        // the corners have a radius of 10.
        DashPathEffect dashPathEffect = new DashPathEffect(intervals , 1);
        paint.setPathEffect(dashPathEffect);

        RectF rectF = new RectF();
        rectF.left = paddingLeft;
        rectF.top = paddingTop;
        rectF.right = this.getWidth() - paddingRight;
        // With the default insets, a 200x100 view gets the rectangle from (8,8) to (192,84).
        rectF.bottom = this.getHeight() - paddingBottom;

        canvas.drawRoundRect(rectF, 10, 10, paint);
    }

    public void setInsets(float top , float left , float right , float bottom) {
        this.paddingTop = top;
        this.paddingLeft = left;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        this.invalidate();
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        // The value goes straight to Paint.setColor, so it must be a colour int such as
        // Color.BLACK, not a resource id. No redraw is requested here.
        this.colorId = colorId;
    }

    public float[] getIntervals() {
        return intervals;
    }

    /**
     * 设置虚线间隔
     * @param intervals 长度为2的数组
     */
    public void setIntervals(float[] intervals) {
        // Null and arrays of any other length are ignored without notice. The array is kept by
        // reference, so later changes to it show on the next draw.
        if (intervals != null && intervals.length == 2) {
            this.intervals = intervals;
        }
    }

}
