/*
 * Listens to the dialog from ConfirmRetryDialogTask. Confirming reads six fields from that task's
 * JSON and passes them on to WebJsInterface.queryViolation, while cancelling does nothing.
 */
package com.qualarel.didi.client.web.jsbridge;

import com.qualarel.didi.client.common.views.RemindDialog;

class ConfirmRetryListener implements RemindDialog.RemindDialogListener {
    final ConfirmRetryDialogTask parent;

    ConfirmRetryListener(ConfirmRetryDialogTask json) {
        this.parent = json;
    }

    @Override
    public void onConfirm() {
        // The fields must stay in the order of queryViolation's parameters, since all six are
        // plain strings.
        parent.owner.queryViolation(parent.json.getString("brandid"), parent.json.getString("modelid"), parent.json.getString("city"),
                parent.json.getString("hphm"), parent.json.getString("classno"),
                parent.json.getString("engineno"));

    }

    @Override
    public void onCancel() {
    }
}
