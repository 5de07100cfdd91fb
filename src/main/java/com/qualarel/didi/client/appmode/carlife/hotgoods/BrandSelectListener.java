/*
 * Handles a tag chosen in the filter panel's brand tag cloud. Choosing a new position stores it,
 * shows its label in the brand selector and passes that brand's id to HotGoods. Choosing the
 * current position again clears all three. The panel's context must be a HotGoods or the cast
 * fails.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import com.qualarel.didi.client.appmode.carlife._beans.CodeLabel;
import com.qualarel.didi.client.common.logging.Logger;

class BrandSelectListener implements TagCloudLinkView.OnTagSelectListener{

	final FilterPopupWindow panel;

	BrandSelectListener(FilterPopupWindow panel) {
		this.panel = panel;
	}

	@Override
	public void onTagSelected(CodeLabel codeLabel, int position) {
		if (this.panel.selectedBrandIndex != position) {
			this.panel.selectedBrandIndex = position;
			panel.brandSelector.setText(codeLabel.getLabel());
			Logger.logDebug(this.panel.TAG, "选择数据=" +panel.brands.get(position).getBrandname());
			((HotGoods) this.panel.context).setBrandId(panel.brands.get(position).getId());
			Logger.logDebug(this.panel.TAG, "选择数据id=" +panel.brands.get(position).getBrandname());
		} else {
			// -1 means no brand is selected, so the next tap on any tag counts as a new choice.
			this.panel.selectedBrandIndex = -1;
			panel.brandSelector.setText("");
			((HotGoods) this.panel.context).setBrandId("");
		}
	}
}
