package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 列表项左滑显示删除按钮：条目的第二个子View宽度即可滑出的距离（ItemLookup.getItemWidth）。
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    Animator animator;
    RecyclerView.ViewHolder swipeTarget;
    private ItemLookup lookup;
    private int touchSlop;
    private boolean touchAttached;
    private boolean swiping;
    private RecyclerView.ViewHolder downTarget;
    private float downX, downY;
    private int downScroll;

    public SpacingItemDecoration(Context context, ItemLookup lookup) {
        this.lookup = lookup;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!touchAttached) {
            parent.addOnItemTouchListener(this);
            touchAttached = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                View child = lookup.findChildViewUnder(downX, downY);
                downTarget = child == null ? null : lookup.findViewHolderForView(child);
                if (swipeTarget != null && swipeTarget != downTarget) {
                    // 点击其他条目时先收起已滑开的条目
                    smoothScrollTo(swipeTarget, 0);
                    return true;
                }
                downScroll = downTarget == null ? 0 : downTarget.itemView.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - e.getX();
                float dy = downY - e.getY();
                if (!swiping && downTarget != null && animator == null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(dy) && lookup.getItemWidth(downTarget) > 0) {
                    swiping = true;
                    swipeTarget = downTarget;
                    return true;
                }
                break;
        }
        return swiping;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (swipeTarget == null) {
            swiping = false;
            return;
        }
        int width = lookup.getItemWidth(swipeTarget);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int scroll = (int) (downScroll + downX - e.getX());
                swipeTarget.itemView.scrollTo(Math.max(0, Math.min(width, scroll)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                smoothScrollTo(swipeTarget, swipeTarget.itemView.getScrollX() > width / 2 ? width : 0);
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void smoothScrollTo(RecyclerView.ViewHolder holder, int x) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofInt(holder.itemView, "scrollX", x).setDuration(200);
        animator.addListener(new ItemSwipeListener(this));
        animator.start();
    }

    /**
     * 滑动条目已回到原位时放开它
     */
    boolean shouldReset() {
        return swipeTarget != null && swipeTarget.itemView.getScrollX() == 0;
    }

    public interface ItemLookup {
        int getItemWidth(RecyclerView.ViewHolder vh);

        RecyclerView.ViewHolder findViewHolderForView(View childView);

        View findChildViewUnder(float x, float y);
    }
}
