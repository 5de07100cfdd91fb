/*
 * Handles the close button of NoAroundBusinessDialog: it dismisses the dialog, then calls the
 * listener's onClose if one was given.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final NoAroundBusinessDialog dialog;

    CloseClickListener(NoAroundBusinessDialog noAroundBusinessDialog) {
        this.dialog = noAroundBusinessDialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
        if (this.dialog.listener != null) {
            this.dialog.listener.onClose();
        }
    }
}
