/*
 * Builds the brand and model lists off the UI thread and reports the outcome to
 * owner.scrollHandler. It sends what 1 after success and an empty message with what 0 after any
 * exception. Each run sends exactly one message, so the receiving handler hears back on both
 * outcomes.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.os.Message;

class LoadDataThread extends Thread {
    final ShopCarObjectSelectType owner;

    LoadDataThread(ShopCarObjectSelectType activity) {
        owner = activity;
    }

    @Override
    public void run() {
        try {
            owner.buildBrandAndModelLists();
            Message msg = owner.scrollHandler.obtainMessage();
            msg.what = 1;
            owner.scrollHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            owner.scrollHandler.sendEmptyMessage(0);
        }
    }
}
