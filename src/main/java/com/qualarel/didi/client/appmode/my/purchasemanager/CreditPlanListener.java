/*
 * Receives the credit plan load result and moves every outcome onto the UI thread. A loaded
 * CategoryBean goes to UpdateCreditPlanRunnable, an error goes to ShowToastRunnable, and onFinish
 * posts ShowLoadingRunnable, which builds the loading dialog.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.util.Log;

import com.qualarel.didi.client.appmode.my._beans.CategoryBean;
import com.qualarel.didi.client.common.listener.Callback;

/**
 * Callback for loading the credit plan.
 */
class CreditPlanListener implements Callback {

    final CreditPlanActivity activity;

    CreditPlanListener(CreditPlanActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {

        // The cast is unchecked, so the loader must pass a CategoryBean here.
        onCreditPlanLoaded((CategoryBean) result);
    }

    @Override
    public void onFinish() {

        activity.runOnUiThread(new ShowLoadingRunnable(this));
    }

    /**
     * 赊购加载完成
     */
    public void onCreditPlanLoaded(CategoryBean creditBean) {

        Log.d("CreditPlanActivity", "creditBeen:" + creditBean);
        activity.runOnUiThread(new UpdateCreditPlanRunnable(this, creditBean));
    }

    @Override
    public void onError(String error) {

        activity.runOnUiThread(new ShowToastRunnable(this, error));
    }
}
