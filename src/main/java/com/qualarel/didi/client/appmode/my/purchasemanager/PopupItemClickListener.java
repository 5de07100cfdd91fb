/*
 * Handles a tap in BuyingCenterPopupWindow by making the tapped option the only selected one,
 * reporting it and closing the popup.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final BuyingCenterPopupWindow popup;
    final BuyingCenterPopupWindow.OnOptionSelectedListener listener;

    PopupItemClickListener(BuyingCenterPopupWindow popup, BuyingCenterPopupWindow.OnOptionSelectedListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BuyingCenterPopupWindow.FilterOption selected = (BuyingCenterPopupWindow.FilterOption) popup.options.get(position);
        // Clearing every flag first keeps at most one option selected; these are the caller's own
        // objects, so the new selection stays in its list.
        for (BuyingCenterPopupWindow.FilterOption option : (List<BuyingCenterPopupWindow.FilterOption>) popup.options) {
            option.setSelected(false);
        }
        selected.setSelected(true);
        listener.onSelected(selected);
        popup.dismiss();
    }
}
