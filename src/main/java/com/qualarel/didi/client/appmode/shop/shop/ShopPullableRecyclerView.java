/*
 * A RecyclerView that tells the pull-to-refresh layout, through Pullable, when a pull may start:
 * down only at the top of the list and up only at the bottom. Both checks cast to
 * LinearLayoutManager and read the adapter, so both must be set. An empty list allows both pulls.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.qualarel.didi.client.appmode.index.index.viewutil.Pullable;

public class ShopPullableRecyclerView extends RecyclerView implements Pullable{
    public ShopPullableRecyclerView(Context context) {
        super(context);
    }

    public ShopPullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopPullableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        return isScrolledToTop();
    }

    @Override
    public boolean canPullUp() {
        return isScrolledToBottom();
    }

    /**
     * True when the first visible item is position 0 and its top edge is not above the view. For
     * example, top 0 after scrolling back gives true; top -20 means it is partly scrolled off, so
     * false.
     */
    public boolean isScrolledToTop() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.getLayoutManager();
        if (this.getAdapter().getItemCount() == 0 ||
                (layoutManager.findFirstVisibleItemPosition() == 0 &&
                        layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition()).getTop() >= 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The mirror of isScrolledToTop: the last item must be visible and end within the measured
     * height. For example, 10 items with position 9 ending at 1200 in a 1200px view gives true.
     */
    private boolean isScrolledToBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.getLayoutManager();
        int itemCount = this.getAdapter().getItemCount();
        if (itemCount == 0
                || (layoutManager.findLastVisibleItemPosition() == itemCount - 1
                && layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition()).getBottom() <= getMeasuredHeight())) {
            return true;
        } else {
            return false;
        }
    }
}
