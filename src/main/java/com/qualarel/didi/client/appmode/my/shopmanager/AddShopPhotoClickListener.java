/*
 * Popup action that builds an implicit "didi.getphoto" intent with key 0 and type 1, then starts
 * it from AddShopActivity under request code 3, so the picked photo comes back through that
 * activity's onActivityResult.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class AddShopPhotoClickListener implements BasePopupWindow2.PopupActionListener {
	final AddShopActivity activity;
	AddShopPhotoClickListener(AddShopActivity activity){
		this.activity = activity;
	}
	@Override
	public void onAction(View view) {
		Intent intent = new Intent();
	   	intent.setAction("didi.getphoto");
		intent.putExtra("getphoto.key", 0);
		intent.putExtra("getphoto.type", 1);
		activity.startActivityForResult(intent, 3);
	}
}
