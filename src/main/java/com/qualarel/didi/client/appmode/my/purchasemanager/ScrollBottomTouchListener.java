/*
 * Touch listener on a ScrollView that copies its scroll offset into the container and sets
 * atBottom only at the end of scrolling while scrollState is 0. It returns false so the ScrollView
 * still handles the touch.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class ScrollBottomTouchListener implements View.OnTouchListener {

    ScrollViewContainer container;

    public ScrollBottomTouchListener(ScrollViewContainer container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ScrollView sv = (ScrollView) v;
        container.scrollPosition = sv.getScrollY();// 当前滚动条位置
        // 当前滚动条位置等于子对象总高度-父对象高度时，判断滚动条已滚动到底部
        if (sv.getScrollY() == (sv.getChildAt(0).getMeasuredHeight() - sv
                .getMeasuredHeight()) && container.scrollState == 0) {
            container.atBottom = true;
        } else {
            container.atBottom = false;
        }
        return false;
    }

}
