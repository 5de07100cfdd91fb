/*
 * After payment, confirming the dialog always closes PayActivity. When payType is 0 it first opens
 * PurchaseOrderActivity marked with is_from_pay.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;

import com.qualarel.didi.client.common.views.RemindDialog;

class PayFinishCallback implements RemindDialog.RemindDialogListener {
    final PayActivity activity;

    PayFinishCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        if (activity.payType == 0) {
            // 查询当前订单，但是从支付的页面完成
            Intent intent = new Intent(activity, PurchaseOrderActivity.class);
            // 加标记
            intent.putExtra("is_from_pay", true);
            // Together, CLEAR_TOP and SINGLE_TOP reuse an existing PurchaseOrderActivity lower in
            // the stack, clearing the screens above it and delivering this intent to its
            // onNewIntent instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } else if (activity.payType == 1) {
        }
        activity.finish();
    }
}
