/*
 * A ScrollView that hands a vertical drag to its parent once its content can go no further that
 * way. On ACTION_DOWN it records where the touch started and whether the view sits at an end, and
 * it stops the parent from intercepting. The first move past the touch slop decides, once per
 * gesture, who owns the drag, and onTouchEvent then leaves a handed-off gesture alone.
 */
package com.qualarel.didi.client.appmode.shop.shop.detail;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private float touchDownY;
    /**
     * Every constructor chains to the three-argument one, which replaces this default with the
     * system's scaled slop.
     */
    private int touchSlop = 4;
    /**
     * 0 until a move passes the slop, 1 when this view keeps the gesture, 2 when the gesture has
     * gone to the parent.
     */
    private int interceptState;

    boolean atTop, isAtBottom;

    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = ev.getRawY();
            atTop = isScrolledToBottom();
            isAtBottom = isScrolledToTop();
            interceptState = 0;
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && interceptState == 0) {
            // Positive when the finger moved up: down at rawY 500 and now at 480 gives 20, which
            // passes a slop of 8.
            float deltaY = touchDownY - ev.getRawY();
            if (Math.abs(deltaY) > touchSlop) {
                if (deltaY > 0 && atTop) {
                    interceptState = 2;
                    // Allowing interception again and consuming this move lets the parent take the
                    // rest of the gesture; the state stays 2 until the next ACTION_DOWN.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                } else {
                    interceptState = 1;
                    if (deltaY < 0 && isAtBottom) {
                        interceptState = 2;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    } else {
                        interceptState = 1;
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (interceptState == 2) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    private boolean isScrolledToBottom() {
        // Two pixels of tolerance: with range 1000 and height 400, scrollY 598 gives 998 >= 998
        // and counts as the bottom.
        return getScrollY() + getMeasuredHeight() >= computeVerticalScrollRange() - 2;
    }

    /**
     * Determine us if we at the top of the scrollview
     * @return top:true,  or else false
     */
    public boolean isScrolledToTop(){
        return getScrollY() == 0;
    }
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 keeps the view from scrolling by itself when a focused child asks to be
        // brought on screen.
        return 0;
    }
}
