/*
 * Shows a credit plan load error as a short tips toast on the UI thread, after dismissing the
 * loading dialog.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

class ShowToastRunnable implements Runnable {

    final CreditPlanListener parent;
    final String             error;

    ShowToastRunnable(CreditPlanListener parent, String error) {

        this.parent = parent;
        this.error = error;
    }

    @Override
    public void run() {

        // The dialog is null if ShowLoadingRunnable has not run yet.
        if (parent.activity.loadingDialog != null) {

            parent.activity.loadingDialog.dismiss();
        }
        TipsToast.makeText(parent.activity, error, Toast.LENGTH_SHORT).show();
    }
}
