/*
 * Records the overlay view's measured width on the first pre-draw pass while scrollEnabled is set,
 * and then clears the flag so later passes keep that value. PopupShowRunnable reads the width for
 * its x offset. Returning true lets every draw proceed.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ShopCarObjectSelectType owner;

    PreDrawListener(ShopCarObjectSelectType shopCarObjectSelectType) {
        owner = shopCarObjectSelectType;
    }

    @Override
    public boolean onPreDraw() {
        if (owner.scrollEnabled) {
            // 记录第一次绘制后的宽度
            owner.overlayWidth = owner.overlayView.getMeasuredWidth();
            // 绘制结束后不再改变值
            owner.scrollEnabled = false;
        }
        return true;
    }
}
