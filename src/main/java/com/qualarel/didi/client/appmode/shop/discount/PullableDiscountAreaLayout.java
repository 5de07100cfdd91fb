/*
 * Answers the Pullable checks for this coordinator layout, and pulling up is never allowed.
 * canPullDown requires the first child to sit at or below the layout's top edge and the last child
 * to be a ViewGroup. It then hands that last child to isRecyclerAtTop, which searches the subtree
 * depth-first for a RecyclerView that is scrolled to its start.
 */
package com.qualarel.didi.client.appmode.shop.discount;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.qualarel.didi.client.appmode.index.index.viewutil.Pullable;

public class PullableDiscountAreaLayout extends CoordinatorLayout implements Pullable {

    public PullableDiscountAreaLayout(Context context) {
        super(context);
    }

    public PullableDiscountAreaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableDiscountAreaLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // Fails when the first child has moved above the top edge, for example a collapsed header
        // with top -120, or when the last child is not a ViewGroup. Otherwise the answer comes
        // from the recursive RecyclerView search on that last child.
        return !(getChildAt(0).getTop() < 0 || !(getChildAt(getChildCount() - 1) instanceof ViewGroup)) &&
                isRecyclerAtTop((ViewGroup) getChildAt(getChildCount() - 1));
    }

    // 判断子控件是否还能向上滑动（当子控件无法向上滑动，父控件才可下拉）
    private boolean isRecyclerAtTop(ViewGroup viewGroup) {
        // Stays false unless some RecyclerView in the subtree is found at its start. The first
        // match ends the loop, so later siblings are not examined.
        boolean result = false;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) viewGroup.getChildAt(i);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // An empty adapter counts as being at the top. Otherwise item 0 must be the
                    // first visible item and its view must not be scrolled above the list's top: a
                    // top of 0 passes while a top of -5 fails.
                    if (recyclerView.getAdapter().getItemCount() == 0 ||
                            linearLayoutManager.findFirstVisibleItemPosition() == 0 &&
                                    linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstVisibleItemPosition()).getTop() >= 0) {
                        result = true;
                        break;
                    }
                } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = recyclerView.getAdapter().getItemCount();
                    // Passing null makes the manager allocate an array with one entry per span,
                    // but only the first span's position is checked.
                    int[] firstVisibleItemPosition = staggeredGridLayoutManager.findFirstVisibleItemPositions((int[]) null);
                    if (totalItemCount == 0 ||
                            firstVisibleItemPosition[0] == 0 &&
                                    staggeredGridLayoutManager.findViewByPosition(firstVisibleItemPosition[0]).getTop() >= 0) {
                        result = true;
                        break;
                    }
                }
            } else if (viewGroup.getChildAt(i) instanceof ViewGroup && isRecyclerAtTop((ViewGroup) viewGroup.getChildAt(i))) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }
}
