/*
 * Runs on the UI thread after a failed save. It closes the loading dialog and shows a short toast,
 * branching on mode 2, the value ProductService.startAddPurchaseShop passes with a product id. The
 * activity stays open.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

class AddPurchaseErrorRunnable implements Runnable {

    private AddPurchaseCallback callback;

    public AddPurchaseErrorRunnable(AddPurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.loadingDialog.dismiss();
        if (callback.activity.mode == 2) {
            TipsToast.makeText(callback.activity, "", Toast.LENGTH_SHORT).show();
        } else {
            TipsToast.makeText(callback.activity, "", Toast.LENGTH_SHORT).show();
        }
    }
}
