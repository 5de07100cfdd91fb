/*
 * Dialog listener that confirms receipt of the order bean it was built with when the user
 * confirms; cancelling the dialog does nothing.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.appmode.my._beans.ServeDetailBean;
import com.qualarel.didi.client.common.views.RemindDialog;

class MallDetailBeanCallback implements RemindDialog.RemindDialogListener {

    final OrderMallDetailActivity activity;
    final ServeDetailBean detailBean;

    MallDetailBeanCallback(OrderMallDetailActivity activity, ServeDetailBean bean) {
        this.activity = activity;
        this.detailBean = bean;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // Passes the bean captured at construction, not whatever order the activity holds now.
        activity.confirmReceipt(detailBean);
    }
}
