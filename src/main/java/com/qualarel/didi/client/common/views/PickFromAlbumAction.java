/*
 * Asks the hosting activity to pick pictures by starting the didi.getphoto action with key 1 and
 * the allowed picture count, under request code 1; the context must be an Activity.
 */
package com.qualarel.didi.client.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class PickFromAlbumAction implements BasePopupWindow2.PopupActionListener {
	final int pictureNumber;
	final Context context;

	PickFromAlbumAction(int pictureNumber, Context context) {
		this.pictureNumber = pictureNumber;
		this.context = context;
	}

	@Override
	public void onAction(View view) {
		Intent intent = new Intent();
		intent.setAction("didi.getphoto");
		intent.putExtra("getphoto.key", 1);
		
		intent.putExtra("pictrue_number", pictureNumber);
		((Activity) context).startActivityForResult(intent,
				1);
	}
}
