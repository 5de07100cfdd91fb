/*
 * Handles the praise area of NoAroundBusinessDialog: it dismisses the dialog, then calls the
 * listener's onPraise if one was given.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class PraiseClickListener implements View.OnClickListener {
    final NoAroundBusinessDialog dialog;

    PraiseClickListener(NoAroundBusinessDialog noAroundBusinessDialog) {
        this.dialog = noAroundBusinessDialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
        if (this.dialog.listener != null) {
            this.dialog.listener.onPraise();
        }
    }
}
