/*
 * Click handler that sends a back button tap to ModifyShopInfo's own onBackPressed, taking the
 * same path as the system back key.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

/**
 * 返回
 */
class BackClickListener2 implements View.OnClickListener {
	final ModifyShopInfo info;
	BackClickListener2(ModifyShopInfo info){
		this.info=info;
	}
	@Override
	public void onClick(View v) {
		info.onBackPressed();
	}
}
