/*
 * Handles the confirm button of RemindOneDialog: it dismisses the dialog, then calls onConfirm on
 * the listener if one was given.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class RemindOneClickListener implements View.OnClickListener {
    final RemindOneDialog dialog;

    RemindOneClickListener(RemindOneDialog remindOneDialog) {
        this.dialog = remindOneDialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
        if (this.dialog.listener != null) {
            this.dialog.listener.onConfirm();
        }
    }
}
