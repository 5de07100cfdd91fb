/*
 * Clears every filter in the panel. It empties the three selector texts, unchecks both tag clouds
 * and lays them out again, blanks HotGoods' type, brand and car model ids, and marks the filter
 * unselected. It does not reload the list.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

class ResetFilterClickListener implements View.OnClickListener {

    final FilterPopupWindow panel;

    ResetFilterClickListener(FilterPopupWindow panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (panel.modelSelector != null) {
            panel.modelSelector.setText("");
        }
        if (panel.categorySelector != null) {
            panel.categorySelector.setText("");
        }
        if (panel.brandSelector != null) {
            panel.brandSelector.setText("");
        }
        if (panel.categoryTagCloud != null) {
            // -1 unchecks every tag, and layoutTags redraws so the old highlight is removed.
            panel.categoryTagCloud.setCheckedTagPos(-1);
            panel.categoryTagCloud.layoutTags();
        }
        if (panel.brandTagCloud != null) {
            panel.brandTagCloud.setCheckedTagPos(-1);
            panel.brandTagCloud.layoutTags();
        }
        ((HotGoods)this.panel.context).setTypeId("");
        ((HotGoods)this.panel.context).setBrandId("");
        ((HotGoods)this.panel.context).setCarModelId("");
        ((HotGoods) this.panel.context).setFilterSelected(false);
    }
}
