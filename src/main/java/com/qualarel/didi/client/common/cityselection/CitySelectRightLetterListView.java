package com.qualarel.didi.client.common.cityselection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条："#"和A到Z共27行，触摸时把所在字母交给监听器。
 */
public class CitySelectRightLetterListView extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /** 最近一次触摸的纵坐标（相对本视图） */
    public float touchY;

    private OnLetterChangeListener listener;
    private int lastIndex = -1;
    private final Paint paint = new Paint();

    public CitySelectRightLetterListView(Context context) {
        super(context);
    }

    public CitySelectRightLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CitySelectRightLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rowHeight = getHeight() / LETTERS.length;
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setTextSize(rowHeight * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            canvas.drawText(LETTERS[i], x, rowHeight * (i + 1), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touchY = event.getY();
        int index = (int) (touchY / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastIndex = -1;
                break;
            default:
                if (index != lastIndex && index >= 0 && index < LETTERS.length) {
                    lastIndex = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                }
                break;
        }
        return true;
    }

    public interface OnLetterChangeListener {
        void onTouchingLetterChanged(String s);
    }
}
