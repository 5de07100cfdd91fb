/*
 * Closes the sort popup, then toggles the filter popup 5 pixels below the anchor view. Nothing
 * happens while a load is running or before the first successful response has created that popup.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

class SortClickListener implements View.OnClickListener {

	final HotGoods goods;

	SortClickListener(HotGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		this.goods.useAnchorView = true;
		this.goods.useAnchorView = true;

		this.goods.dismissSortPopup();
		if (!this.goods.loading && this.goods.filterPopup != null) {
			if (this.goods.filterPopup.isShowing())
				this.goods.filterPopup.dismiss();
			else
				this.goods.filterPopup.showAsDropDown(this.goods.anchorView, 0, 5);
		}
	}
}
