/*
 * Dialog listener where confirm does nothing and cancel calls PersonalCreateNote.deleteNote, so
 * the dialog's cancel button performs the delete.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.views.RemindDialog;

class NoteDialogListener implements RemindDialog.RemindDialogListener {

    final PersonalCreateNote activity;

    NoteDialogListener(PersonalCreateNote activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        activity.deleteNote();
    }
}
