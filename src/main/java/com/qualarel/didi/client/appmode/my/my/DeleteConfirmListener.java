/*
 * Links the delete dialog to the activity: confirming calls deleteAddress with the row position
 * kept by the AddressDeleteClickListener, and cancelling does nothing.
 */
package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.views.RemindDialog;

class DeleteConfirmListener implements RemindDialog.RemindDialogListener {
    final AddressDeleteClickListener item;

    DeleteConfirmListener(AddressDeleteClickListener listener) {
        item = listener;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        item.adapter.activity.deleteAddress(item.position);
    }
}
