/*
 * Shows the server's info text as a short toast for a shop-status reply whose status is neither OK
 * nor FAILED. ShopStatusCallback posts it through runOnUiThread.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.widget.Toast;

class ShopDefaultToastRunnable implements Runnable {
    final ShopStatusCallback handler;
    final String text;

    ShopDefaultToastRunnable(ShopStatusCallback handler, String text) {
        this.handler = handler;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(this.handler.activity, this.text, Toast.LENGTH_SHORT)
                .show();
    }
}
