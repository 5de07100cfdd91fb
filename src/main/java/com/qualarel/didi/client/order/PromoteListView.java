/*
 * Extends ListView for use inside a ScrollView. While a touch gesture on the list is down, it
 * tells the registered parent not to intercept, and lifts that on up or cancel so the outer view
 * can scroll again. It also caps its measured height with maxHeight. Without setParentScrollView,
 * only the height cap has any effect.
 */
package com.qualarel.didi.client.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

public class PromoteListView extends ListView {

    private ScrollView parentScrollView;
    private int maxHeight;

    public ScrollView getParentScrollView() {
        return parentScrollView;
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public PromoteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PromoteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromoteListView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setParentScrollAble(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setParentScrollAble(true);
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    private void setParentScrollAble(boolean flag) {
        if (parentScrollView != null) {

            // The flag is inverted: disallowing interception while the list is touched keeps the
            // following move events with the list instead of the ScrollView.
            parentScrollView.requestDisallowInterceptTouchEvent(!flag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int actualHeightSpec = heightMeasureSpec;
        // A negative maxHeight keeps the parent's spec. Otherwise the list gets at most maxHeight
        // pixels: with 300 and content needing 500 it measures 300, and with content needing 120
        // it measures 120.
        if (maxHeight > -1) {
            actualHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, actualHeightSpec);
    }

}
