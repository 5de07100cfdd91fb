/*
 * Handles the OK button of the one-button dialog that ConfirmDialogRunnable shows.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.content.Intent;

import com.qualarel.didi.client.common.views.RemindOneDialog;

class ConfirmDialogCallback implements RemindOneDialog.Listener {
    final ConfirmDialogRunnable parent;

    ConfirmDialogCallback(ConfirmDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        // Returns the order title as the "id" extra with RESULT_OK and then finishes, so the
        // launching screen receives it in onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("id", parent.owner.activity.order.getTitle());
        parent.owner.activity.setResult(Activity.RESULT_OK, intent);
        parent.owner.activity.finish();
    }
}
