/*
 * A Runnable whose run calls refresh on the given HotGoods screen.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

class RefreshGoodsRunnable implements Runnable {

	final HotGoods goods;

	RefreshGoodsRunnable(HotGoods goods) {
		this.goods = goods;
	}

	@Override
	public void run() {
		goods.refresh();
	}
}
