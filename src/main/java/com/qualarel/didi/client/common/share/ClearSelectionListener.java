/*
 * Popup action that drops any pending insert position. It clears hasPendingPick and sets
 * pendingIndex to -1, so later inserts are not tied to an item tapped earlier.
 */
package com.qualarel.didi.client.common.share;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class ClearSelectionListener implements BasePopupWindow2.PopupActionListener {
	final CustomPromoteActivity activity;

	ClearSelectionListener(CustomPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View v) {
		activity.hasPendingPick = false;
		activity.pendingIndex = -1;
	}
}
