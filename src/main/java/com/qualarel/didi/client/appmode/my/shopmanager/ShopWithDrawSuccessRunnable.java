/*
 * After a successful withdrawal, shows a tip, sets RESULT_OK with an empty Intent for the activity
 * that started this screen, and finishes ShopWithDrawActivity.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.app.Activity;
import android.content.Intent;

import com.qualarel.didi.client.common.views.TipsToast;

class ShopWithDrawSuccessRunnable implements Runnable {

    final ShopWithDrawResponseListener handler;

    ShopWithDrawSuccessRunnable(ShopWithDrawResponseListener handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        TipsToast.showTips(handler.activity, "提现成功", 1);
        Intent intent = new Intent();
        handler.activity.setResult(Activity.RESULT_OK, intent);
        handler.activity.finish();
    }

}
