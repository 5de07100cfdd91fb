/*
 * Applies a choice from the sort popup to HotGoods. It marks the comprehensive tab selected and
 * the settlement tab unselected, and shows the item's label as the tab text. It then maps the
 * position to an order and direction, sets checkVisible, refreshes the list and closes the popup.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;
import android.widget.AdapterView;

class SortItemClickListener implements AdapterView.OnItemClickListener {

	final SortPopupWindow owner;

	SortItemClickListener(SortPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((HotGoods) owner.context).setComprehensiveSelected(true);
		((HotGoods) owner.context).setSettlementSelected(false);
		// Labels longer than six characters are cut for the tab text
		if (owner.items.get(position).length() > 6) {
			((HotGoods) owner.context).setComprehensiveText(owner.items.get(position).substring(0, 6));
		} else {
			((HotGoods) owner.context).setComprehensiveText(owner.items.get(position));
		}
		// Position 0 sets order "defult" with no direction. Position 1 sorts by sell_price DESC
		// and position 2 by sell_price ASC. Any other position keeps the previous order and sort
		// but still refreshes.
		switch (position) {
		case 0:
			((HotGoods) owner.context).setOrder("defult");
			((HotGoods) owner.context).setSort("");
			break;

		case 1:

			((HotGoods) owner.context).setOrder("sell_price");
			((HotGoods) owner.context).setSort("DESC");
			break;

		case 2:

			((HotGoods) owner.context).setOrder("sell_price");
			((HotGoods) owner.context).setSort("ASC");
			break;

		default:
			break;
		}
		SortPopupWindow.checkVisible = true;

		((HotGoods) owner.context).refresh();
		((HotGoods) owner.context).dismissSortPopup();
	}
}
