/*
 * Reminder-dialog handler for ShopDescribeActivity. Confirming asks the activity to upload the
 * image at the stored path, while cancelling does nothing, so nothing is sent.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.views.RemindDialog;

class UploadImageDialogListener implements RemindDialog.RemindDialogListener {

    private ShopDescribeActivity activity;
    private String path;

    public UploadImageDialogListener(ShopDescribeActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        activity.uploadImage(path, "");
    }
}
