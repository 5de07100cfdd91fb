/*
 * Popup action that adds an empty text block to the note content. With a pending pick it goes
 * right after the tapped item; otherwise it is added with index -1.
 */
package com.qualarel.didi.client.common.share;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class InsertNoteListener implements BasePopupWindow2.PopupActionListener {
	final CustomPromoteActivity activity;

	InsertNoteListener(CustomPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View v) {
		if (activity.hasPendingPick) {
			if (activity.pendingIndex < activity.contentLayout.getChildCount()) {
				activity.addText(activity.contentLayout, activity.pendingIndex + 1, "");
			}
			// The pick is cleared even when pendingIndex is not below the child count and nothing
			// was added.
			activity.hasPendingPick = false;
			activity.pendingIndex = -1;
		} else {
			activity.addText(activity.contentLayout, -1, "");
		}
	}
}
