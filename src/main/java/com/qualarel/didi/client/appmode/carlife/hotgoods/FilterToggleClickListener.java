/*
 * On each click, selects tab 1, sets distance to "0" and closes the filter popup. If a sort popup
 * exists and is hidden, it shows the grey overlay and the sort popup 5 pixels below the anchor
 * view. Otherwise it dismisses both.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

class FilterToggleClickListener implements View.OnClickListener {

	final HotGoods goods;

	FilterToggleClickListener(HotGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		this.goods.useAnchorView = true;
		this.goods.useAnchorView = true;

		this.goods.selectTab(1);
		this.goods.distance = "0";
		this.goods.dismissFilterPopup();
		if ((this.goods.sortPopup != null) && (!this.goods.sortPopup.isShowing())) {
			this.goods.greyPopup.showAsDropDown(this.goods.anchorView, 0, 5);
			this.goods.sortPopup.showAsDropDown(this.goods.anchorView, 0, 5);
		} else {
			this.goods.greyPopup.dismiss();
			this.goods.sortPopup.dismiss();
		}
	}
}
