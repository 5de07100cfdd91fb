/*
 * Response listener for a goods edit request: on an OK status it applies the change through
 * EditSuccessRunnable, and every other status is ignored without feedback.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.appmode.my.shopmanager.GoodsManageFragment.GoodsAdapter;

import com.qualarel.didi.client.common.http.ResponseListener;

class EditResultCallback implements ResponseListener {
	final GoodsAdapter adapter;
	final int position;
	final String goodsId;
	EditResultCallback(GoodsAdapter adapter,int position,String goodsId){
		this.adapter=adapter;
		this.position=position;
		this.goodsId=goodsId;
	}
	@Override
	public void onResponse(Response response) {
		switch(response.getStatus())
		{
		case OK:
			 // Posting through runOnUiThread keeps the list and dialog updates on the main thread,
			 // whichever thread delivers the response.
			 adapter.outer.managerActivity.runOnUiThread(new EditSuccessRunnable(this));
			break;
		default:
			break;
		
		}
	}
	
}
