/*
 * Connects the delete confirmation dialog to RecordAdapter.deleteRecord, using the position, type
 * and id kept in the DeleteClickListener that opened it.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import com.qualarel.didi.client.common.views.RemindDialog;

class DeleteConfirmListener implements RemindDialog.RemindDialogListener {
    final DeleteClickListener parent;

    DeleteConfirmListener(DeleteClickListener deleteClickListener) {

        parent = deleteClickListener;
    }

    @Override
    public void onConfirm() {
        parent.adapter.deleteRecord(parent.position, parent.type, parent.id);
    }

    /**
     * Cancelling does nothing, so the record stays.
     */
    @Override
    public void onCancel() {
    }
}
