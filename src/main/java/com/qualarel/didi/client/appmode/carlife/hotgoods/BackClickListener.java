/*
 * Click handler that closes the owning HotGoods screen by calling finish on each tap.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final HotGoods goods;

	BackClickListener(HotGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		this.goods.finish();
	}
}
