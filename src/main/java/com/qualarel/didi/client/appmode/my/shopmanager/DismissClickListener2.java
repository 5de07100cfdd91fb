/*
 * Popup action that only closes ModifyShopInfo's action sheet, read through its actionSheet field,
 * which must already be set.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class DismissClickListener2 implements BasePopupWindow2.PopupActionListener {
	final ModifyShopInfo info;
	DismissClickListener2(ModifyShopInfo info){
		this.info=info;
	}
	@Override
	public void onAction(View view) {
		info.actionSheet.dismiss();
	}
}
