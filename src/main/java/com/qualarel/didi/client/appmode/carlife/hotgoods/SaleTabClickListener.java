/*
 * Switches the list to sales order. It closes both popups, clears SortPopupWindow.checkVisible and
 * selects tab 2. It then sets order "sale" with an empty sort and distance "1", and reloads.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

class SaleTabClickListener implements View.OnClickListener {

	final HotGoods goods;

	SaleTabClickListener(HotGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		this.goods.useAnchorView = true;
		this.goods.useAnchorView = true;
		this.goods.dismissSortPopup();
		this.goods.dismissFilterPopup();
		SortPopupWindow.checkVisible = false;
		this.goods.selectTab(2);
		this.goods.order = "sale";
		this.goods.sort = "";
		this.goods.distance = "1";
		this.goods.refresh();
	}
}
