package com.qualarel.didi.client.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 剪裁框：中间的剪裁区域以外盖一层半透明黑色。剪裁区宽度为控件宽度的4/5，
 * 高度为宽度乘ratio（为0时是正方形）。第一次绘制时算出剪裁区并通知监听器
 */
public class ClipView extends View {

    public interface OnClipReadyListener {
        void fitImageToClip();
    }

    /** Height to width of the clip area; 0 means a square. */
    public static double ratio = 0.0;

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private OnClipReadyListener clipReadyListener;
    private int customTopBarHeight;
    private int clipLeftMargin, clipTopMargin, clipWidth, clipHeight;

    public ClipView(Context context) {
        super(context);
        maskPaint.setColor(0xaa000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    public void setCustomTopBarHeight(int height) {
        customTopBarHeight = height;
    }

    public int getCustomTopBarHeight() {
        return customTopBarHeight;
    }

    public void setOnClipReadyListener(OnClipReadyListener listener) {
        clipReadyListener = listener;
    }

    public void removeOnClipReadyListener() {
        clipReadyListener = null;
    }

    public int getClipLeftMargin() {
        return clipLeftMargin;
    }

    public int getClipTopMargin() {
        return clipTopMargin;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        clipWidth = width * 4 / 5;
        clipHeight = ratio == 0.0 ? clipWidth : (int) (clipWidth * ratio);
        clipLeftMargin = (width - clipWidth) / 2;
        clipTopMargin = (height - clipHeight) / 2;
        canvas.drawRect(0, 0, width, clipTopMargin, maskPaint);
        canvas.drawRect(0, clipTopMargin, clipLeftMargin, clipTopMargin + clipHeight, maskPaint);
        canvas.drawRect(clipLeftMargin + clipWidth, clipTopMargin, width, clipTopMargin + clipHeight, maskPaint);
        canvas.drawRect(0, clipTopMargin + clipHeight, width, height, maskPaint);
        canvas.drawRect(clipLeftMargin, clipTopMargin, clipLeftMargin + clipWidth, clipTopMargin + clipHeight, borderPaint);
        if (clipReadyListener != null) {
            clipReadyListener.fitImageToClip();
        }
    }
}
