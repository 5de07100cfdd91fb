/*
 * A RecyclerView that tells a pull-to-refresh container whether it sits at its top or bottom edge,
 * so the container knows when a pull down or pull up may start. Both checks need an adapter and a
 * StaggeredGridLayoutManager; any other layout manager fails the cast. An empty adapter allows
 * both directions.
 */
package com.qualarel.didi.client.appmode.shop.holiday;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.qualarel.didi.client.appmode.index.index.viewutil.Pullable;

public class TriviaPullableRecyclerView extends RecyclerView
        implements Pullable {

    private String tag = "TriviaPullableRecyclerView";

    public TriviaPullableRecyclerView(Context context) {
        super(context);
    }

    public TriviaPullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriviaPullableRecyclerView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        return isFirstItemVisible();
    }

    @Override
    public boolean canPullUp() {
        return isLastItemVisible();
    }

    public boolean isFirstItemVisible() {
        StaggeredGridLayoutManager layoutManager =
                (StaggeredGridLayoutManager) getLayoutManager();
        // && binds tighter than ||, so the test is: either the adapter is empty, or the first
        // column's first visible item is position 0 and its top has not scrolled above the list's
        // top edge (top >= 0).
        final int adapterItemCount = getAdapter().getItemCount();
        // 对第一个可见view([0]表示列)
        int[] firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions((int[]) null);
        if (adapterItemCount == 0 ||firstVisibleItemPositions[0] == 0 &&
                layoutManager.findViewByPosition(firstVisibleItemPositions[0]).getTop() >=
                        0) {
            return true;
        }
        return false;
    }

    private boolean isLastItemVisible() {
        StaggeredGridLayoutManager layoutManager =
                (StaggeredGridLayoutManager) getLayoutManager();
        final int adapterItemCount = getAdapter().getItemCount();
        // (count - 1)表示adapter中最后一个view的下标
        int[] lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions((int[]) null);
        // 对最后一个view（因为recyclerview可能会交错）,如果最后一个可见view的下标
        // 等于(count - 1),表示最后一个view可见，还需判断该view是否完全显示在recyclerview上
        if (adapterItemCount == 0 || (lastVisibleItemPositions[0] == adapterItemCount - 1 ||
                lastVisibleItemPositions[lastVisibleItemPositions.length -
                        1] == adapterItemCount - 1) &&
                layoutManager.findViewByPosition(adapterItemCount - 1).getBottom() <=
                        getMeasuredHeight()) {
            return true;
        }
        return false;
    }
}
