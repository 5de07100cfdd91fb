/*
 * Popup action that fills the supplied intent for "didi.getphoto" with key 2, a picture count of
 * 1, type 1 and a per-user file name, then starts it under request code 302; unlike the key-0
 * action, it leaves the action sheet open.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.views.BasePopupWindow2;

class PickPictureClickListener implements BasePopupWindow2.PopupActionListener {
	final ModifyShopInfo info;
	final Intent intent;
	PickPictureClickListener(ModifyShopInfo info,Intent intent){
		this.info=info;
		this.intent=intent;
	}
	@Override
	public void onAction(View view) {
		  String photName = "shop" + ClientApplication.getInstance().getLoginInfo().getUserId() ;
		  // The intent comes from the caller and is changed in place, so extras from a previous
		  // use stay on it unless replaced.
		  intent.setAction("didi.getphoto");
		  intent.putExtra("getphoto.key", 2);
		  intent.putExtra("pictrue_number", 1);
		  intent.putExtra("getphoto.type", 1);
		  intent.putExtra("photo.name", photName);
		  info.startActivityForResult(intent, 302);
	}
}
