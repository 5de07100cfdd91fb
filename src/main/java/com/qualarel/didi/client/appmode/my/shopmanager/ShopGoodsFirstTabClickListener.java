/*
 * Click listener that selects the first tab of ShopGoodsManager by calling switchTab with index 0.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class ShopGoodsFirstTabClickListener implements View.OnClickListener {

    final ShopGoodsManager manager;

    ShopGoodsFirstTabClickListener(ShopGoodsManager manager){
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.switchTab(0);
    }
}
