package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：点击切换开/关，状态变化时通知监听器
 */
public class SlipButton extends View {

    public interface OnChangedListener {
        void onChanged(boolean checkState);
    }

    public interface SlipListener extends OnChangedListener {
    }

    public interface OnSlipChangeListener extends OnChangedListener {
    }

    private boolean checked = false;
    private OnChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SlipButton(Context context) {
        super(context);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the state without calling the listener.
     */
    public void setCheck(boolean isChecked) {
        checked = isChecked;
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener l) {
        listener = l;
    }

    /** A switch's own size (52 x 30 dp) where its layout gives none. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(checked ? Color.rgb(0x4c, 0xd9, 0x64) : Color.rgb(0xdd, 0xdd, 0xdd));
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        float r = h / 2 - 2;
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            checked = !checked;
            invalidate();
            if (listener != null) {
                listener.onChanged(checked);
            }
        }
        return true;
    }
}
