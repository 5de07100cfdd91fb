/*
 * Popup action that asks the didi.getphoto activity for a picture, with key 2, pictrue_number set
 * to 1 and type 1.
 */
package com.qualarel.didi.client.common.share;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class GalleryListener implements BasePopupWindow2.PopupActionListener {
	final CustomPromoteActivity activity;

	GalleryListener(CustomPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View v) {
		Intent intent = new Intent();
        intent.setAction("didi.getphoto");
        intent.putExtra("getphoto.key", 2);
        intent.putExtra("pictrue_number", 1);
        intent.putExtra("getphoto.type", 1);
        // Request code 1 keeps this result apart from the camera request, which uses 3, when the
        // activity handles results.
        activity.startActivityForResult(intent, 1);
	}
}
