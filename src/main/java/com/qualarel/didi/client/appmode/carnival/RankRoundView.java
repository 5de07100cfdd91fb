/*
 * Draws a white layer and then cuts a pill-shaped hole through it, leaving white only in the
 * corners outside a rounded rectangle with radius of half the height.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RankRoundView extends View {
    private Paint paint;
    private PorterDuffXfermode xfermode;
    private RectF rect;

    public RankRoundView(Context context) {
        super(context);
        init();
    }

    public RankRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RankRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        rect = new RectF();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        int width = getWidth();
        int height = getHeight();
        // Drawing into an offscreen layer makes the CLEAR mode erase only this layer's white, not
        // whatever was drawn beneath the view.
        int sc = canvas.saveLayer(0, 0, width, height, paint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setXfermode(xfermode);
        rect.set(0, 0, width, height);
        // The radius is height / 2 with integer division. For example, a 200x40 view clears a pill
        // with radius 20, leaving only the four corner slivers white.
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        // The mode is reset so the shared paint fills white again on the next draw.
        paint.setXfermode(null);
        canvas.restoreToCount(sc);
    }
}
