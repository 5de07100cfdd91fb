/*
 * Popup action that closes the action sheet held by the owning PersonalInfo page, whichever popup
 * item it is attached to.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class DismissClickListener implements BasePopupWindow2.PopupActionListener {

	final PersonalInfo activity;
	
	DismissClickListener(PersonalInfo activity){
		this.activity = activity;
	}
	@Override
	public void onAction(View v) {
		this.activity.actionSheet.dismiss();
	}

}
