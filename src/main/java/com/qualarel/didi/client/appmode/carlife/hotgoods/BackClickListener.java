package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final HotGoods goods;

	BackClickListener(HotGoods paramHotGoods) {
		this.goods = paramHotGoods;
	}

	/**
	 * Closes the goods screen.
	 */
	@Override
	public void onClick(View paramView) {
		this.goods.finish();
	}
}
