/*
 * Popup action that forgets the pending insert point by setting hasPendingPick to false and
 * pendingIndex to -1, so the next insert takes the no-pick path.
 */
package com.qualarel.didi.client.common.share;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class ResetSelectionListener implements BasePopupWindow2.PopupActionListener {
	final CustomPromoteActivity activity;

	ResetSelectionListener(CustomPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View v) {
		activity.hasPendingPick = false;
		activity.pendingIndex = -1;
	}
}
