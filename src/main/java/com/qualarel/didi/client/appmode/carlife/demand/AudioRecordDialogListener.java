/*
 * Confirm handler for the one-button dialog shown on a recording error; confirming takes no
 * action.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.common.views.RemindOneDialog;

class AudioRecordDialogListener implements RemindOneDialog.Listener {
	final AudioRecordListener listener;

	AudioRecordDialogListener(AudioRecordListener listener) {
		this.listener = listener;
	}

	@Override
	public void onConfirm() {
	}
}
