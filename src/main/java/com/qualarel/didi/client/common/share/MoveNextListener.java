/*
 * Popup action that sets the pending position one past the tapped item, or to -1 when there is no
 * pick or the index is out of range, and then opens pickMenu.
 */
package com.qualarel.didi.client.common.share;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class MoveNextListener implements BasePopupWindow2.PopupActionListener {
	final CustomPromoteActivity activity;

	MoveNextListener(CustomPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View v) {
		if (activity.hasPendingPick) {
			if (activity.pendingIndex < activity.contentLayout.getChildCount()) {
				activity.pendingIndex = activity.pendingIndex + 1;
			} else {
				activity.pendingIndex = -1;
			}
		} else {
			activity.pendingIndex = -1;
		}
		// Nothing is shown while pickMenu is null, but pendingIndex has still been updated.
		if (activity.pickMenu != null) {
			activity.pickMenu.show();
		}
	}
}
