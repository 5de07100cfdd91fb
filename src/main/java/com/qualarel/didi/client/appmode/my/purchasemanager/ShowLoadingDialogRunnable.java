/*
 * Creates and shows a new loading dialog and stores it in activity.dialog. PayResultListener calls
 * dismissDialog on every payment outcome.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.LoadingDialog;

class ShowLoadingDialogRunnable implements Runnable {
    final PayActivity activity;

    ShowLoadingDialogRunnable(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dialog = new LoadingDialog(activity,
                activity.getString(R.string.loading));
        activity.dialog.show();
    }
}
