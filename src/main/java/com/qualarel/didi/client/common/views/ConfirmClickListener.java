/*
 * Dismisses the remind dialog when its confirm view is tapped, then calls the dialog's listener
 * onConfirm if a listener was given.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final RemindDialog dialog;

    ConfirmClickListener(RemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
