/*
 * Popup action that starts whichever activity handles the didi.getphoto action, with key 0 and
 * type 1. The photo comes back to the activity under request code 3.
 */
package com.qualarel.didi.client.common.share;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class CameraListener implements BasePopupWindow2.PopupActionListener {
	final CustomPromoteActivity activity;

	CameraListener(CustomPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View v) {
		Intent intent = new Intent();
		intent.setAction("didi.getphoto");
		intent.putExtra("getphoto.key", 0);
		intent.putExtra("getphoto.type", 1);
		activity.startActivityForResult(intent, 3);
	}
}
