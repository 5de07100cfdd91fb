/*
 * Throttled handler for the cancel button of the goods edit dialog; it dismisses the fragment's
 * editDialog without sending a request, so that shared field must be non-null when tapped.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.appmode.my.shopmanager.GoodsManageFragment.GoodsAdapter;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class DismissDialogClickListener extends ThrottledClickListener {
	final GoodsAdapter adapter;
	DismissDialogClickListener(GoodsAdapter adapter){
		this.adapter=adapter;
	}
	@Override
	public void onSafeClick(View v) {
		//取消按钮
		adapter.outer.editDialog.dismiss();
	}
}
