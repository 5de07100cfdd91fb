/*
 * Throttled click handler for a goods row's delete button; it opens the adapter's confirmation
 * dialog with the delete hint string and the row's goods id.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.appmode.my.shopmanager.GoodsManageFragment.GoodsAdapter;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class DeleteConfirmClickListener extends ThrottledClickListener {
	final GoodsAdapter adapter;
	final int position;
	final String goodsId;
	DeleteConfirmClickListener(GoodsAdapter adapter,int position,String goodsId){
		this.adapter=adapter;
		this.position=position;
		this.goodsId=goodsId;
	}
	@Override
	public void onSafeClick(View v) {
		// The literal "1" fills the state argument, the same slot ModifyClickListener fills from
		// the fragment's status field.
		adapter.showDeleteDialog(position, adapter.outer.getResources().getString(R.string.shop_manage_list_del_hint), this.goodsId, "1");
	}
}
