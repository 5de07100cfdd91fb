/*
 * On dialog confirm, returns the order title as the "id" extra with RESULT_OK and closes
 * PayActivity, the same result that ConfirmDialogCallback returns.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.content.Intent;

import com.qualarel.didi.client.common.views.RemindOneDialog;

class PayCompleteCallback implements RemindOneDialog.Listener {
    final PayActivity activity;

    PayCompleteCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.putExtra("id", activity.order.getTitle());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
