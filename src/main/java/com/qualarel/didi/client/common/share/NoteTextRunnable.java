/*
 * Task for the UI thread that fills the editor from a loaded ResultBean. The message goes into the
 * title field with the cursor placed at its end, and the records are rendered into contentLayout.
 */
package com.qualarel.didi.client.common.share;

import com.qualarel.didi.client.appmode.my._beans.ResultBean;

class NoteTextRunnable implements Runnable {
	final CustomPromoteActivity activity;
	final ResultBean model;

	NoteTextRunnable(CustomPromoteActivity activity, ResultBean model) {
		this.activity = activity;
		this.model = model;
	}

	@Override
	public void run() {
		activity.titleEdit.setText("" + model.getMessage());
		activity.titleEdit.setSelection(activity.titleEdit.getText().length());
		activity.renderItems(activity.contentLayout, model.getRecords());
	}
}
