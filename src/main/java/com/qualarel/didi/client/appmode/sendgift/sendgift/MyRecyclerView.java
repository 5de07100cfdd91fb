/*
 * A RecyclerView that tells its pull-to-refresh parent whether pulling is allowed: pull-down only
 * at the top and not during a mostly horizontal gesture, and pull-up never. onInterceptTouchEvent
 * sums each gesture's movement and sets the flag that canPullDown reads.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.qualarel.didi.client.appmode.index.index.viewutil.Pullable;

public class MyRecyclerView extends RecyclerView implements Pullable {

    /**
     * Last pointer position, plus the summed absolute x and y movement since ACTION_DOWN.
     */
    private float lastX, lastY, totalDx, totalDy;
    /**
     * False while a gesture is mostly horizontal, so canPullDown refuses pull-to-refresh. It is
     * reset on ACTION_UP and ACTION_CANCEL.
     */
    private boolean interceptEnabled = true;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        if (interceptEnabled == false) {
            return false;
        }
        return isAtTop();
    }

    @Override
    public boolean canPullUp() {
        return false;
    }

    /**
     * An empty adapter counts as being at the top. Otherwise item 0 must be the first visible item
     * and its top edge must not be above this view's top. Requires a LinearLayoutManager, which
     * includes GridLayoutManager.
     */
    private boolean isAtTop() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) getLayoutManager());
        return (getAdapter().getItemCount() == 0) || ((layoutManager.findFirstVisibleItemPosition() == 0)
                && (layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition()).getTop() >= 0));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The totals restart on each new touch, so only the current gesture decides its
                // direction.
                totalDx = totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                flag = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float mx = ev.getX();
                float my = ev.getY();
                float dx = Math.abs(mx - lastX);
                float dy = Math.abs(my - lastY);
                lastX = mx;
                lastY = my;
                // Example: moves of (5, 2) and then (3, -4) sum to totalDx 8 and totalDy 6, so the
                // gesture counts as horizontal. A first move with no movement also counts as
                // horizontal, since 0 >= 0.
                totalDx += dx;
                totalDy += dy;
                // 横向滑动为主时不拦截，交给子视图处理
                if (totalDx >= totalDy) {
                    interceptEnabled = false;
                    flag = false;
                } else {
                    interceptEnabled = true;
                    flag = super.onInterceptTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                interceptEnabled = true;
                flag = super.onInterceptTouchEvent(ev);
                break;
            // Other actions pass through and leave interceptEnabled as the last move set it.
            default:
                flag = super.onInterceptTouchEvent(ev);
                break;
        }
        return flag;
    }
}
