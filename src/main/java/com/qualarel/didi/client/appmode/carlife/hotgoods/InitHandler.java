/*
 * Sets the owner's isShowing flag to true for any message it receives, whatever the message's what
 * value.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.os.Handler;
import android.os.Message;

class InitHandler extends Handler {
    final ShopCarObjectSelectType owner;

    InitHandler(ShopCarObjectSelectType type) {
        owner = type;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.isShowing = true;
    }
}
