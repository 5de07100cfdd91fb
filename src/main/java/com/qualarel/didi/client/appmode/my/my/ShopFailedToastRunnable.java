/*
 * Shows the server's info text as a short toast when the shop-status reply is FAILED.
 * ShopStatusCallback runs it with runOnUiThread, so the toast is made on the main thread.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.widget.Toast;

class ShopFailedToastRunnable implements Runnable {
    final ShopStatusCallback handler;
    final String text;

    ShopFailedToastRunnable(ShopStatusCallback handler, String text) {
        this.handler = handler;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(this.handler.activity, this.text, Toast.LENGTH_SHORT)
                .show();
    }
}
