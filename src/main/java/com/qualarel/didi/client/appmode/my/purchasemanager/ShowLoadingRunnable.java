/*
 * Creates a new loading dialog for the activity and stores it in loadingDialog, which
 * ShowToastRunnable and UpdateCreditPlanRunnable later dismiss.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.views.LoadingDialog;

class ShowLoadingRunnable implements Runnable {

    final CreditPlanListener parent;

    ShowLoadingRunnable(CreditPlanListener parent) {

        this.parent = parent;
    }

    @Override
    public void run() {

        parent.activity.loadingDialog = new LoadingDialog(parent.activity, "请求数据中...");
    }

}
