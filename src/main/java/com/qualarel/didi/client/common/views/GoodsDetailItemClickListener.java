/*
 * Forwards a click on a carousel page to the layout's banner listener, using the page position
 * fixed when this listener was made. Nothing happens if no banner listener is set.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class GoodsDetailItemClickListener implements View.OnClickListener {
    final GoodsDetailLayout layout;
    final int position;

    GoodsDetailItemClickListener(GoodsDetailLayout goodsDetailLayout, int i) {
        this.layout = goodsDetailLayout;
        this.position = i;
    }

    public void onClick(View v) {
        if (this.layout.bannerClickListener != null) {
            this.layout.bannerClickListener.onBannerItemClick(this.position);
        }
    }
}
