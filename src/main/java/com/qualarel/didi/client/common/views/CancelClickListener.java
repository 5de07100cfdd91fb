/*
 * Dismisses the remind dialog when its cancel view is tapped, then calls the dialog's listener
 * onCancel if a listener was given.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final RemindDialog dialog;

    CancelClickListener(RemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}
