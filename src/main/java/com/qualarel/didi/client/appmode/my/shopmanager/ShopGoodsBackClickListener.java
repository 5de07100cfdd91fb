/*
 * Click listener that calls onBackPressed on the ShopGoodsManager it was built with, so a tap acts
 * like the back key.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class ShopGoodsBackClickListener implements View.OnClickListener {

    final ShopGoodsManager manager;

    ShopGoodsBackClickListener(ShopGoodsManager manager){
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.onBackPressed();
    }

}
