/*
 * Throttled confirm handler for the stock dialog: it reads the shared editText, rejects blank
 * input with a toast asking for a stock count, and otherwise passes the trimmed text with the row
 * position and goods id to shelveGoods.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.appmode.my.shopmanager.GoodsManageFragment.GoodsAdapter;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.views.TipsToast;

class StockConfirmClickListener extends ThrottledClickListener {
	final GoodsAdapter adapter;
	final int position;
	final String goodsId;
	StockConfirmClickListener(GoodsAdapter adapter,int position,String goodsId){
		this.adapter=adapter;
		this.position=position;
		this.goodsId=goodsId;
	}
	@Override
	public void onSafeClick(View v) {
		// Only emptiness after trimming is checked; text such as "abc" is passed on unchanged.
		if(("").equals(adapter.outer.editText.getText().toString().trim())){
		  TipsToast.showTips(adapter.outer.context, "请输入库存数量", 0);
		  return;
		}
		adapter.shelveGoods(position, goodsId, adapter.outer.editText.getText().toString().trim());
	}
}
