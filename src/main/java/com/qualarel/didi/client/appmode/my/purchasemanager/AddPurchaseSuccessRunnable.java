/*
 * Runs on the UI thread after a successful save. It dismisses the loading dialog, reports
 * RESULT_OK, finishes the activity, then shows a short toast branched on mode 2.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

class AddPurchaseSuccessRunnable implements Runnable {

    private AddPurchaseCallback callback;

    public AddPurchaseSuccessRunnable(AddPurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.loadingDialog.dismiss();
        // setResult must precede finish; when started through ProductService, the caller receives
        // RESULT_OK under request code 7.
        callback.activity.setResult(Activity.RESULT_OK);
        callback.activity.finish();
        if (callback.activity.mode == 2) {
            TipsToast.makeText(callback.activity, "", Toast.LENGTH_SHORT).show();
        } else {
            TipsToast.makeText(callback.activity, "", Toast.LENGTH_SHORT).show();
        }
    }
}
