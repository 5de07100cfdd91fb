/*
 * Opens ShopCarObjectSelectType for a result, handing over the filter popup's current selection.
 * Each of the three lists is attached only when it is non-empty, so the opened screen finds no
 * extra at all when nothing was chosen. The result comes back to state.activity with request code
 * 0.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.DebugLog;

class OpenSelectorClickListener implements View.OnClickListener {
    final FilterPopupWindow state;

    OpenSelectorClickListener(FilterPopupWindow filterPopupWindow) {
        state = filterPopupWindow;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(state.context,
                ShopCarObjectSelectType.class);
        // The field names differ from the keys: selectedItems is sent as "modelid", brandFilters
        // as "brandid" and models as "returnid".
        if (state.selectedItems.size() > 0) {
            intent.putStringArrayListExtra("modelid", state.selectedItems);
        }
        if (state.brandFilters.size() > 0) {
            intent.putStringArrayListExtra("brandid", state.brandFilters);
        }
        if (state.models.size() > 0) {
            intent.putStringArrayListExtra("returnid", state.models);
        }
        DebugLog.logDebug(state.TAG, state.models.size() + ","
                + state.brandFilters.size() + ","
                + state.selectedItems.size());
        state.activity.startActivityForResult(intent, 0);
    }
}
