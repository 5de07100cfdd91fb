/*
 * Click listener that selects the second tab of ShopGoodsManager by calling switchTab with index
 * 1.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class ShopGoodsSecondTabClickListener implements View.OnClickListener {

    final ShopGoodsManager manager;

    ShopGoodsSecondTabClickListener(ShopGoodsManager manager){
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.switchTab(1);
    }

}
