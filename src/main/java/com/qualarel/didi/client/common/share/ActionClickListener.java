/*
 * Click listener that passes every tap on its view to the activity's submitNote, so the save logic
 * stays in the activity.
 */
package com.qualarel.didi.client.common.share;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final CustomPromoteActivity activity;

	ActionClickListener(CustomPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitNote();
	}
}
