/*
 * Shows a short toast of the server's info text when an OK reply has shop status "0". The activity
 * comes from the ShopStatusCallback that created it.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.widget.Toast;

class ShopStatusToastRunnable implements Runnable {
    final ShopStatusCallback handler;
    final String text;

    ShopStatusToastRunnable(ShopStatusCallback handler, String text) {
        this.handler = handler;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(this.handler.activity, this.text, Toast.LENGTH_SHORT)
                .show();
    }
}
