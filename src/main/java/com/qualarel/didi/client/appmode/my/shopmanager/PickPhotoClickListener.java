/*
 * Popup action that fills the supplied intent for "didi.getphoto" with key 0, type 1 and a
 * per-user file name, starts it under request code 301, then closes the action sheet.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.views.BasePopupWindow2;

class PickPhotoClickListener implements BasePopupWindow2.PopupActionListener {
	final ModifyShopInfo info;
	final Intent intent;
	 PickPhotoClickListener(ModifyShopInfo info,Intent intent){
		this.info=info;
		this.intent=intent;
	}
	@Override
	public void onAction(View view) {
     	// The name is "shop" followed by the logged-in user id, so every pick by the same user
     	// gets the same name.
     	String photName = "shop" + ClientApplication.getInstance().getLoginInfo().getUserId() ;		 	   
    	// Extras go onto the intent passed in, so values left by an earlier action on the same
    	// intent remain unless overwritten here.
    	intent.setAction("didi.getphoto");
    	intent.putExtra("getphoto.key", 0);
		intent.putExtra("getphoto.type", 1);
		intent.putExtra("photo.name", photName);
		info.startActivityForResult(intent, 301);
		info.actionSheet.dismiss();
	}
}
