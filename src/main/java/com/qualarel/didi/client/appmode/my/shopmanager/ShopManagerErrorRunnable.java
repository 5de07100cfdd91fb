/*
 * Runs on the UI thread after a non-OK shop response: it finishes ShopManagerActivity and shows a
 * short network-error toast, using the activity as context.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.widget.Toast;

class ShopManagerErrorRunnable implements Runnable {

    final ShopManagerResponseListener handler;

    ShopManagerErrorRunnable(ShopManagerResponseListener handler){
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.finish();
        Toast.makeText(handler.activity, "网络错误", Toast.LENGTH_SHORT).show();
    }

}
