/*
 * Tells a pull-to-refresh container, through Pullable, whether this CoordinatorLayout can be
 * pulled down or up. It does this by checking whether the last child, which must be a
 * RecyclerView, is scrolled to its top or bottom. A pull down also needs the first child's top at
 * or below zero. A pull up needs the last child's bottom within this layout's measured height.
 * onInterceptTouchEvent tracks each gesture and sets pullEnabled, which both checks read. A move
 * whose running horizontal total is at least the vertical one turns pulling off, and a later
 * mostly vertical move or lifting the finger turns it back on.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class PullableCoordinatorLayoutRecycle extends CoordinatorLayout implements Pullable
{
    /**
     * Written by touch interception and read by both can-pull checks.
     */
    private boolean pullEnabled = true;
    private float totalDx,totalDy;//记录水平滑动的像素的总值和垂直滑动的像素的总值
    private float lastX, lastY;

    public PullableCoordinatorLayoutRecycle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableCoordinatorLayoutRecycle(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * getChildAt(0) is read with no count check, so the layout needs at least one child.
     */
    @Override
    public boolean canPullDown()
    {
        // 最后一个子view为RecyclerView
        if (pullEnabled && this.getChildAt(0).getTop() >= 0 && getChildAt(getChildCount() - 1) instanceof RecyclerView)
        {
            return isRecyclerAtTop((RecyclerView) getChildAt(getChildCount() - 1));
        }
        else
            return false;
    }

    @Override
    public boolean canPullUp()
    {
        // 最后一个子view为RecyclerView
        if (pullEnabled && getChildAt(getChildCount() - 1).getBottom() <= getMeasuredHeight()
                && getChildAt(getChildCount() - 1) instanceof RecyclerView)
        {
            return isRecyclerAtBottom((RecyclerView) getChildAt(getChildCount() - 1));
        }
        else
            return false;
    }

    /**
     * 判断是否滑到Recycler顶部
     *
     * @param parent
     * @return
     */
    private boolean isRecyclerAtTop(ViewGroup parent)
    {
        if (parent instanceof RecyclerView)
        {
            RecyclerView recyclerView = (RecyclerView) parent;

            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
            {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // An empty adapter counts as the top. Otherwise item 0 must be the first visible
                // item with its top at or below the list's top edge. For example, a top of -12
                // after a small scroll gives false.
                if (recyclerView.getAdapter().getItemCount() == 0 || layoutManager.findFirstVisibleItemPosition() == 0 && layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition()).getTop() >= 0)
                {
                    return true;
                }
            }
            else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)
            {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int size = recyclerView.getAdapter().getItemCount();
                int[] pos = layoutManager.findFirstVisibleItemPositions((int[]) null);
                // Only the first entry of pos (the first visible item of span 0, 0 at the top) is checked.
                if (size == 0 || pos[0] == 0 && layoutManager.findViewByPosition(pos[0]).getTop() >= 0)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断是否滑到Recycler底部
     *
     * @param parent
     * @return
     */
    private boolean isRecyclerAtBottom(ViewGroup parent)
    {
        if (parent instanceof RecyclerView)
        {
            RecyclerView recyclerView = (RecyclerView) parent;

            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
            {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int size = recyclerView.getAdapter().getItemCount();
                // An empty adapter counts as the bottom. Otherwise the last item must be visible
                // with its bottom within this layout's measured height, not the RecyclerView's
                // height.
                if (size == 0 || layoutManager.findLastVisibleItemPosition() == size - 1 && layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition()).getBottom() <= getMeasuredHeight())
                {
                    return true;
                }
            }
            else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)
            {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int size = recyclerView.getAdapter().getItemCount();
                layoutManager.onAdapterChanged(null, null);
                // A null argument returns a new array with the last visible position of each span.
                int[] pos = layoutManager.findLastVisibleItemPositions((int[]) null);
                boolean isBottom = false;
                // isBottom is true when any span shows the adapter's last item.
                for (int p : pos)
                {
                    if (p == size - 1)
                    {
                        isBottom = true;
                        break;
                    }
                }
                boolean isAllBottom = true;
                // 以最后可见的item判断
                for (int p : pos)
                {
                	// Positions without a laid-out view are skipped. The first position that has a
                	// view decides the result.
                	if(layoutManager.findViewByPosition(p) == null){
                		continue;
                	}
                    if (size == 0 || isBottom && layoutManager.findViewByPosition(p).getBottom() <= getMeasuredHeight())
                    {
                        return true;
                    } 
                    else
                    {
                        isAllBottom = false;
                        break;
                    }
                }

                if (isAllBottom)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /*
        通过计算手指滑过的偏移量来判断当前手势为上下滑动还是左右滑动。
        左右滑动时，不拦截，并禁止上拉/下拉；
        上下滑动时，允许上拉/下拉，交给父类的拦截方法处理。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Absolute moves are summed per axis for each gesture. For example, moves of (5,2) then
        // (1,6) give totals of (5,2) and then (6,8). The first move turns pulling off and returns
        // false; the second turns it back on.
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
            // Cancel leaves pullEnabled as it was.
            case MotionEvent.ACTION_CANCEL: {
                break;
            }
        }
        // Vertical moves and all other actions go to CoordinatorLayout's own interception.
        return super.onInterceptTouchEvent(ev);
    }
}
