/*
 * Starts the didi.getphoto action with key 0 under request code 3 on the hosting activity, which
 * the context must be, then closes the picker popup.
 */
package com.qualarel.didi.client.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class TakePhotoAction implements BasePopupWindow2.PopupActionListener {
	final Context context;
	final PhotoPickerPopup popup;

	TakePhotoAction(Context context, PhotoPickerPopup popup) {
		this.context = context;
		this.popup = popup;
	}

	@Override
	public void onAction(View view) {		
		Intent intent = new Intent();		
		intent.setAction("didi.getphoto");
		intent.putExtra("getphoto.key", 0);
		((Activity) context).startActivityForResult(intent, 3);
		popup.dismiss();
	}

}
