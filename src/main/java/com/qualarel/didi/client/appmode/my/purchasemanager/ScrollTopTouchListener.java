/*
 * Touch listener on a ScrollView that sets atTop in the container only when the offset is 0 and
 * scrollState is 1, clearing it otherwise. It returns false so normal scrolling continues.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class ScrollTopTouchListener implements View.OnTouchListener {

    ScrollViewContainer container;

    public ScrollTopTouchListener(ScrollViewContainer container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ScrollView sv = (ScrollView) v;
        // 当前滚动条位置为0时，判断滚动条已滚动到顶部
        if (sv.getScrollY() == 0 && container.scrollState == 1) {
            container.atTop = true;
        } else {
            container.atTop = false;
        }
        return false;
    }

}
