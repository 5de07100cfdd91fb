package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.common.views.RemindDialog;

/**
 * Dialog listener that holds one demand id and asks the activity to delete that demand when the
 * user confirms.
 */
class ConfirmDeleteListener implements RemindDialog.RemindDialogListener {


    final OrderDiDiDetailActivity activity;
    final String demandId;

    ConfirmDeleteListener(OrderDiDiDetailActivity activity, String demandId) {
        this.activity = activity;
        this.demandId = demandId;
    }

    @Override
    public void onConfirm() {
        activity.deleteDemand(demandId);
    }

    /**
     * Cancelling leaves the demand untouched and sends no request.
     */
    @Override
    public void onCancel() {
    }
}
