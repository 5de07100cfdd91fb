/*
 * Tells a Pullable pull-to-refresh consumer whether the content can be pulled down or up. Both
 * answers are turned off while the current gesture has been mostly horizontal, so tab swipes are
 * not taken as pulls. onInterceptTouchEvent adds up horizontal and vertical travel from each
 * ACTION_DOWN and sets pullEnabled, which both checks read. canPullDown expects the last child to
 * be a CoordinatorLayout whose first child is an AppBarLayout. canPullUp expects the last child to
 * be a LinearLayout and looks inside that LinearLayout's last child for a RecyclerView scrolled to
 * its end.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualarel.didi.client.appmode.index.index.viewutil.Pullable;

/**
 *
 * 在生活优选的界面中，使用到了TabLayout+ViewPage的组合实现了多fragment滑动的功能，在viewPage中，
 * 使用recyclerView+CoordinatorLayout实现了列表内容的管理，这些功能和下拉刷新的控件相冲突。
 * 继承下拉刷新控件中的上拉接口，重写canPullDown()，canPullUp()两个方法，以实现多fragment滑动的同时，保证
 * 下拉刷新控件的上拉功能正常使用。
 */
public class PullableLinerLayout extends LinearLayout implements Pullable{
    /**
     * The totals are sums of absolute per-move deltas since ACTION_DOWN, so moving back and forth
     * still adds to them.
     */
    private float totalDx, totalDy, lastX, lastY;
    /**
     * Written by onInterceptTouchEvent and read by both pull checks. It starts true and is set
     * back to true on ACTION_UP.
     */
    private boolean pullEnabled = true;
    public PullableLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableLinerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canPullDown() {
        if (pullEnabled) {
            // Pull-down is allowed only when the first child has not scrolled above the top and
            // the app bar's top is at or below zero, that is, fully expanded.
            if (getChildAt(0).getTop() >= 0 && getChildAt(getChildCount() - 1) instanceof CoordinatorLayout) {
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getChildAt(getChildCount() - 1);
                if (coordinatorLayout.getChildAt(0) instanceof AppBarLayout) {
                    if (((AppBarLayout) coordinatorLayout.getChildAt(0)).getTop() >= 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    // 递归查找RecyclerView，判断其是否为空或已滑到底部
    private boolean isRecyclerAtBottom(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) viewGroup.getChildAt(i);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int lastPosition = recyclerView.getAdapter().getItemCount() - 1;
                if (recyclerView.getAdapter().getItemCount() == 0 || (layoutManager.findLastVisibleItemPosition() == lastPosition && layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition()).getBottom() <= recyclerView.getMeasuredHeight())) {
                    return true;
                }
            } else if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                if (isRecyclerAtBottom(((ViewGroup) viewGroup.getChildAt(i)))){
                    return true;
                }
            }
        }
        return false;
    }
    @Override
    public boolean canPullUp() {
        if (pullEnabled) {
            // The last child's bottom must lie within this layout's measured height before its
            // inner list is checked.
            if (getChildAt(getChildCount() - 1).getBottom() <= getMeasuredHeight()) {
                if (getChildAt(getChildCount() - 1) instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) getChildAt(getChildCount() - 1);
                    if (linearLayout.getChildAt(linearLayout.getChildCount() - 1) instanceof ViewGroup) {
                        // Only the last child of that inner LinearLayout is searched for a
                        // RecyclerView.
                        return isRecyclerAtBottom(((ViewGroup) linearLayout.getChildAt(linearLayout.getChildCount() - 1)));
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = totalDy = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();
                totalDx += Math.abs(curX - lastX);
                totalDy += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                // Ties count as horizontal. For example, moves of (+12, +5) and then (+8, -3) give
                // totalDx 20 and totalDy 8, so pulling is disabled and the event is not
                // intercepted here.
                if (totalDx >= totalDy) {
                    pullEnabled = false;
                    return false;
                } else {
                    pullEnabled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger re-enables pulling for the next gesture.
                pullEnabled = true;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
