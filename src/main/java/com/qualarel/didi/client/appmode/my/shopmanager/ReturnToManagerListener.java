/*
 * Dialog listener whose cancel leaves the note screen; confirm does nothing. When isAgainAdd is
 * set, cancel first brings ManagerNotes to the front; otherwise it just finishes.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;

import com.qualarel.didi.client.common.views.RemindDialog;

class ReturnToManagerListener implements RemindDialog.RemindDialogListener {

    final PersonalCreateNote activity;

    ReturnToManagerListener(PersonalCreateNote activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        if (activity.isAgainAdd) {
            Intent intent = new Intent(activity, ManagerNotes.class);
            // These flags reuse an existing ManagerNotes instead of stacking a new one on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
