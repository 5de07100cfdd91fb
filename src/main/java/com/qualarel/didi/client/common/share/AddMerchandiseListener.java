/*
 * Popup action that picks where a new merchandise item should go in the note's content list and
 * then opens the PersonalAddMerchandise screen for a result.
 */
package com.qualarel.didi.client.common.share;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.shopmanager.PersonalAddMerchandise;
import com.qualarel.didi.client.common.views.BasePopupWindow2;

class AddMerchandiseListener implements BasePopupWindow2.PopupActionListener {
	final CustomPromoteActivity activity;

	AddMerchandiseListener(CustomPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View v) {
		// With a pending pick, the slot after the tapped child is chosen: index 2 with 5 children
		// becomes 3. Otherwise -1 means no position is chosen.
		if (activity.hasPendingPick) {
			if (activity.pendingIndex < activity.contentLayout.getChildCount()) {
				activity.pendingIndex = activity.pendingIndex + 1;
			} else {
				activity.pendingIndex = -1;
			}
		} else {
			activity.pendingIndex = -1;
		}
		Intent intent = new Intent(activity,PersonalAddMerchandise.class);
		// Request code 2 comes back to the activity's onActivityResult with the picked
		// merchandise.
		activity.startActivityForResult(intent, 2);
	}
}
