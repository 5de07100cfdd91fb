/*
 * Throttled click handler that asks the user to confirm receipt in a RemindDialog with cancel and
 * OK labels taken from resources. Confirming calls confirmReceipt on the activity through
 * ReceiveConfirmDialogListener.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.views.RemindDialog;

class ReceiveConfirmClickListener extends ThrottledClickListener {
    final PurchaseOrderDetail activity;

    ReceiveConfirmClickListener(PurchaseOrderDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        // A new dialog is built and shown on every accepted click and is not kept afterwards.
        new RemindDialog(activity, activity.getResources().getString(R.string.serve_detail_shouhuo_content),
                activity.getResources().getString(R.string.publish_demand_express_cacnel),
                activity.getResources().getString(R.string.dialog_ok), new ReceiveConfirmDialogListener(this)).show();
    }

}
