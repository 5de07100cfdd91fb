/*
 * Remind-dialog listener bound to one goods row: confirming passes the stored position, goods id
 * and state to the adapter's unshelveGoods, and cancelling does nothing.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.appmode.my.shopmanager.GoodsManageFragment.GoodsAdapter;

import com.qualarel.didi.client.common.views.RemindDialog;

class ConfirmDialogListener implements RemindDialog.RemindDialogListener {
	final GoodsAdapter adapter;
	final int position;
	final String goodsId;
	final String state;
	ConfirmDialogListener(GoodsAdapter adapter,int position,String goodsId,String state){
		this.adapter=adapter;
		this.position=position;
		this.goodsId=goodsId;
		this.state=state;
	}
	@Override
	public void onCancel() {
		
	}

	@Override
	public void onConfirm() {
		adapter.unshelveGoods(position,goodsId,state);
	}
}
