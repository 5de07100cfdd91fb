/*
 * Drives carousel autoplay: each autoplay message moves the layout's pager forward one page with
 * animation. It then schedules the next message after the layout's interval.
 */
package com.qualarel.didi.client.common.views;

import android.os.Handler;
import android.os.Message;

class CarouselMessageCallback implements Handler.Callback {
    final GoodsDetailLayout layout;

    CarouselMessageCallback(GoodsDetailLayout goodsDetailLayout) {
        this.layout = goodsDetailLayout;
    }

    public boolean handleMessage(Message msg) {
        if (msg.what == this.layout.autoPlayMessage && this.layout.autoPlay && this.layout.pager != null) {
            this.layout.pager.setCurrentItem(this.layout.pager.getCurrentItem() + 1, true);
            this.layout.handler.sendEmptyMessageDelayed(this.layout.autoPlayMessage, this.layout.autoPlayInterval);
        }
        // Returning false lets the Handler's own handleMessage still run.
        return false;
    }
}
