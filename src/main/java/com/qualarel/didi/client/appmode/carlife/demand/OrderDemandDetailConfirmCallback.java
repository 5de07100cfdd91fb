/*
 * Dialog callback that carries one string: confirming calls the detail page's deleteDemand with
 * the stored content, and cancelling leaves everything as it is.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.common.views.RemindDialog;

class OrderDemandDetailConfirmCallback implements RemindDialog.RemindDialogListener {
    final OrderDemandDetail detail;
    final String content;

    OrderDemandDetailConfirmCallback(OrderDemandDetail detail, String content) {
        this.detail = detail;
        this.content = content;
    }

    @Override
    public void onConfirm() {
        detail.deleteDemand(content);
    }

    @Override
    public void onCancel() {
    }
}
