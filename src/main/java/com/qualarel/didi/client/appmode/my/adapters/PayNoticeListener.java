/*
 * Submits the text typed in the adapter's dialogEdit field as the new value of fieldName for the
 * entry at index, along with the adapter's current type.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.views.TipsToast;

class PayNoticeListener extends ThrottledClickListener {
    final PurchaseGoodsAdapter adapter;
    final String message;
    final int index;
    final String fieldName;

    PayNoticeListener(PurchaseGoodsAdapter purchaseGoodsAdapter, String message, int index, String fieldName) {
        adapter = purchaseGoodsAdapter;
        this.message = message;
        this.index = index;
        this.fieldName = fieldName;
    }

    @Override
    public void onSafeClick(View v) {
        String value = adapter.dialogEdit.getText().toString().trim();

        // The text is trimmed first, so input of only spaces counts as empty and shows the given
        // message instead of sending a request.
        if ("".equals(value)) {
            TipsToast.showTips(adapter.context, message, Toast.LENGTH_SHORT);
        } else {
            adapter.requestShelfChange(index, fieldName, value, adapter.type);
        }
    }
}
