/*
 * Applies the filter panel's choices. The tag listeners have already stored the chosen ids on
 * HotGoods, so this click only sets the filter flag, closes the popup and calls refresh. The
 * panel's context must be a HotGoods.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final FilterPopupWindow panel;

    SearchClickListener(FilterPopupWindow panel) {
        this.panel = panel;
    }

    /**
     * If all three selectors are null or empty, the filter flag is set false, but the list is
     * still reloaded.
     */
    @Override
    public void onClick(View view) {
        // The filter counts as active when any selector shows a value
        if ((this.panel.modelSelector != null && panel.modelSelector.getText() != null && !"".equals(panel.modelSelector.getText()))
                || (this.panel.categorySelector != null && panel.categorySelector.getText() != null && !"".equals(panel.categorySelector.getText()))
                || (this.panel.brandSelector != null && panel.brandSelector.getText() != null && !"".equals(panel.brandSelector.getText()))) {
            ((HotGoods) this.panel.context).setFilterSelected(true);
            ((HotGoods) this.panel.context).dismissFilterPopup();
            ((HotGoods) this.panel.context).refresh();
        } else {
            ((HotGoods) this.panel.context).dismissFilterPopup();
            ((HotGoods) this.panel.context).setFilterSelected(false);
            ((HotGoods) this.panel.context).refresh();
        }
    }
}
