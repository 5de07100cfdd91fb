/*
 * Handles a tag chosen in the filter panel's category tag cloud. Choosing a new position stores
 * it, shows its label in the category selector and passes that category's id to HotGoods as the
 * type id. Choosing the current position again clears all three. The panel's context must be a
 * HotGoods for the cast.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import com.qualarel.didi.client.appmode.carlife._beans.CodeLabel;
import com.qualarel.didi.client.common.logging.Logger;

class CategorySelectListener implements TagCloudLinkView.OnTagSelectListener{

	final FilterPopupWindow panel;

	CategorySelectListener(FilterPopupWindow panel) {
		this.panel = panel;
	}

	@Override
	public void onTagSelected(CodeLabel codeLabel, int position) {
		if (this.panel.selectedCategoryIndex != position) {
			this.panel.selectedCategoryIndex = position;
			panel.categorySelector.setText(codeLabel.getLabel());
			Logger.logDebug(this.panel.TAG, "选择数据=" +panel.categories.get(position).getName());
			((HotGoods) this.panel.context).setTypeId(panel.categories.get(position).getId());
			Logger.logDebug(this.panel.TAG, "选择数据id=" +panel.categories.get(position).getId());
		} else {
			// -1 means no category is selected, so any later tap is treated as a fresh choice.
			this.panel.selectedCategoryIndex = -1;
			panel.categorySelector.setText("");
			((HotGoods) this.panel.context).setTypeId("");
		}
	}
}
