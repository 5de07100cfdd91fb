/*
 * Draws a dashed rounded rectangle with corner radius 10, inset from the view's edges, over the
 * backdrop2 background that every constructor sets. Setting a background also means the
 * FrameLayout does not skip onDraw. Insets, colour and dash pattern are plain fields that onDraw
 * reads on each pass.
 */
package com.qualarel.didi.client.view;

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
    /** 上边界 */
    private float insetTop = 8;
    /** 左边界 */
    private float insetLeft = 8;
    /** 右边界 */
    private float insetRight = 8;
    /** 下边界 */
    private float insetBottom = 8 * 2;

    /** 颜色 */
    private int colorId = Color.BLACK;

    /**
     * 间隔配置，数组第一个值是实线长度，第二个值是空白长度
     */
    private float[] intervals = { 6, 6 };

    public DashLineBgView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.backdrop2);

    }

    public DashLineBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.backdrop2);
    }

    @SuppressLint("NewApi")
    public DashLineBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.backdrop2);
    }

    Paint paint;

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A new Paint and DashPathEffect are built on every draw. The later setStrokeWidth(1) is
        // the width actually used, and the effect's phase of 1 shifts where the dash pattern
        // starts.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(colorId);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);// 使用STROKE画出的是线，使用FILL_AND_STROKE则是矩形
        paint.setStrokeWidth(1);
        DashPathEffect effects = new DashPathEffect(intervals, 1);
        paint.setPathEffect(effects);

        // For a 300×200 view with the default insets, the rectangle spans (8,8) to (292,184).
        RectF rect = new RectF();
        rect.left = insetLeft;
        rect.top = insetTop;
        rect.right = getWidth() - insetRight;
        rect.bottom = getHeight() - insetBottom;
        canvas.drawRoundRect(rect, 10, 10, paint);
    }

    public void setInsets(float insetTop, float insetLeft, float insetRight, float insetBottom) {
        this.insetTop = insetTop;
        this.insetLeft = insetLeft;
        this.insetRight = insetRight;
        this.insetBottom = insetBottom;
        invalidate();
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        // Does not invalidate, so the new colour shows on the next redraw.
        this.colorId = colorId;
    }

    public float[] getIntervals() {
        return intervals;
    }

    public void setIntervals(float[] intervals) {
        // Arrays that are null or do not have exactly two entries are ignored. An accepted array
        // is kept by reference and used on the next draw.
        if (intervals != null && intervals.length == 2) {
            this.intervals = intervals;
        }
    }

}
