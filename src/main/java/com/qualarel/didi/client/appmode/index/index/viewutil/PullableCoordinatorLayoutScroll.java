/*
 * Gives the same pull-to-refresh answers as a Pullable CoordinatorLayout, but for a
 * NestedScrollView that must be the second-to-last child. That means the layout needs at least two
 * children. Top means scrollY is 0. Bottom means scrollY has reached the content height minus the
 * viewport height. onInterceptTouchEvent sets pullEnabled from the gesture's summed horizontal and
 * vertical travel, and both checks read it.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 可滚动的布局scrollview
 */
public class PullableCoordinatorLayoutScroll extends CoordinatorLayout  implements Pullable
{
    private float totalDx,totalDy;//记录水平滑动的像素的总值和垂直滑动的像素的总值
    private float lastX, lastY;
    /**
     * Set false while the running horizontal travel is at least the vertical travel.
     */
    private boolean pullEnabled = true;

    public PullableCoordinatorLayoutScroll(Context context) {
        super(context);
    }

    public PullableCoordinatorLayoutScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableCoordinatorLayoutScroll(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean canPullDown() {
        // 倒数第二个子view为NestedScrollView
        if (pullEnabled && this.getChildAt(0).getTop() >= 0 && getChildAt(getChildCount() - 2) instanceof NestedScrollView)
        {
            return isScrollViewAtTop((NestedScrollView) getChildAt(getChildCount() - 2));
        }
        else
            return false;
    }

    /**
     * A pull up also needs the scroll view's bottom within this layout's measured height.
     */
    @Override
    public boolean canPullUp() {
        // 倒数第二个子view为NestedScrollView
        if (pullEnabled && getChildAt(getChildCount() - 2).getBottom() <= getMeasuredHeight()
                && getChildAt(getChildCount() - 2) instanceof NestedScrollView)
        {
            return isScrollViewAtBottom((NestedScrollView) getChildAt(getChildCount() - 2));
        }
        else
            return false;
    }

    private boolean isScrollViewAtTop(ViewGroup parent) {
        if (parent instanceof NestedScrollView && ((NestedScrollView) parent).getScrollY() == 0)
        {
            return true;
        }
        else
            return false;
    }

    private boolean isScrollViewAtBottom(ViewGroup parent) {
        // For example, content 1500 px tall in a 600 px viewport is at the bottom from scrollY 900
        // on. Content shorter than the viewport gives a negative threshold and always counts as
        // the bottom.
        if (parent instanceof NestedScrollView
                && ((NestedScrollView) parent).getScrollY() >= ((NestedScrollView)parent).getChildAt(0).getMeasuredHeight()
                - ((NestedScrollView)parent).getHeight())
        {
            return true;
        }
        else
            return false;
    }

    /*
        通过计算手指滑过的偏移量来判断当前手势为上下滑动还是左右滑动。
        左右滑动时，不拦截，并禁止上拉/下拉；
        上下滑动时，允许上拉/下拉，交给父类的拦截方法处理。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                totalDx = totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX();
                float dy = ev.getY();
                totalDx += Math.abs(dx - lastX);
                totalDy += Math.abs(dy - lastY);
                lastX = dx;
                lastY = dy;
                // Equal totals count as horizontal, so a move of exactly 45 degrees also turns
                // pulling off.
                if (totalDx >= totalDy) {
                    pullEnabled = false;//不拦截，交给子控件处理
                    return false;
                }
                pullEnabled = true;//允许上拉/下拉
                break;
            }
            case MotionEvent.ACTION_UP: {
                pullEnabled = true;//允许上拉/下拉
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                break;
            }
        }
        // Only moves that are not horizontal, and other actions, reach CoordinatorLayout's
        // interception.
        return super.onInterceptTouchEvent(ev);
    }
}
