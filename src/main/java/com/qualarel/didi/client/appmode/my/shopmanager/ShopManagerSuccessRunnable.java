/*
 * UI-thread step after a successful shop response that calls bindShopData on the activity reached
 * through the listener.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

class ShopManagerSuccessRunnable implements Runnable {

    final ShopManagerResponseListener handler;

    ShopManagerSuccessRunnable(ShopManagerResponseListener handler){
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.bindShopData();
    }

}
