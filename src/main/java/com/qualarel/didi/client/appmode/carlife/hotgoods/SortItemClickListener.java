package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;
import android.widget.AdapterView;

class SortItemClickListener implements AdapterView.OnItemClickListener {

	final SortPopupWindow owner;

	SortItemClickListener(SortPopupWindow paramSortPopupWindow) {
		this.owner = paramSortPopupWindow;
	}

	/**
	 * Marks the sort tab active and the sale tab inactive, sets the tab text, maps the row to a
	 * sort field and order, then reloads the goods and closes the popup.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((HotGoods) owner.context).setSortActive(true);
		((HotGoods) owner.context).setSaleActive(false);
		// Labels longer than six characters are cut for the tab text
		if (owner.items.get(position).length() > 6) {
			((HotGoods) owner.context).setSortText(owner.items.get(position).substring(0, 6));
		} else {
			((HotGoods) owner.context).setSortText(owner.items.get(position));
		}
		// Row 0 is field "defult" with no order, row 1 is price descending and row 2 is price
		// ascending. Any other row keeps the previous sort but still reloads.
		switch (position) {
		case 0:
			((HotGoods) owner.context).setSortField("defult");
			((HotGoods) owner.context).setSortOrder("");
			break;

		case 1:

			((HotGoods) owner.context).setSortField("sell_price");
			((HotGoods) owner.context).setSortOrder("DESC");
			break;

		case 2:

			((HotGoods) owner.context).setSortField("sell_price");
			((HotGoods) owner.context).setSortOrder("ASC");
			break;

		default:
			break;
		}
		SortPopupWindow.checkVisible = true;

		((HotGoods) owner.context).reloadGoods();
		((HotGoods) owner.context).dismissSortPopup();
	}
}
