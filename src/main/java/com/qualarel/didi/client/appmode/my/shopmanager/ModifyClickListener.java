/*
 * Throttled handler for a goods row's status button; it reuses the adapter's showDeleteDialog but
 * takes the message and state from the fragment's current hint and status fields instead of fixed
 * delete values.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.appmode.my.shopmanager.GoodsManageFragment.GoodsAdapter;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class ModifyClickListener extends ThrottledClickListener {
	final GoodsAdapter adapter;
	final int position;
	final String goodsId;
	ModifyClickListener(GoodsAdapter adapter,int position,String goodsId){
		this.adapter=adapter;
		this.position=position;
		this.goodsId=goodsId;
	}
	@Override
	public void onSafeClick(View v) {
		adapter.showDeleteDialog(position, adapter.outer.hint, this.goodsId, adapter.outer.status);
	}
}
