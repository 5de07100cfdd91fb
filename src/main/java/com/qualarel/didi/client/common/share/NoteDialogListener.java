/*
 * Dialog listener where confirm does nothing and cancel makes the activity reload the note through
 * refreshNote.
 */
package com.qualarel.didi.client.common.share;

import com.qualarel.didi.client.common.views.RemindDialog;

class NoteDialogListener implements RemindDialog.RemindDialogListener {
	final CustomPromoteActivity activity;

	NoteDialogListener(CustomPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onCancel() {
		activity.refreshNote();
	}
}
