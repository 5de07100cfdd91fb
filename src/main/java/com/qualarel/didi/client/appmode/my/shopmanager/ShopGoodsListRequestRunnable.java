/*
 * Deferred goods-list request that ShopApi.loadGoodsList posts to a view. When run, it calls
 * startPost with the stored params and view and always passes true as the flag.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import java.util.HashMap;

class ShopGoodsListRequestRunnable implements Runnable {

    final ShopApi api;
    final HashMap params;
    final View view;

    ShopGoodsListRequestRunnable(ShopApi api, HashMap params, View view) {
        this.api = api;
        this.params = params;
        this.view = view;
    }

    @Override
    public void run() {
        api.startPost("http://www.shopapp.example/gold/boss/goodslist?", params,
                true, view);
    }

}
