/*
 * Submits the order unless the quantity is 0, which QuantityTextWatcher sets when the field is
 * emptied. In that case a toast asks for a non-zero count instead.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.views.TipsToast;

class SubmitOrderClickListener extends ThrottledClickListener {
    final PayOrderActivity activity;

    SubmitOrderClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        if (activity.quantity == 0) {
            TipsToast.showTips(activity, "购买数量不能为0", Toast.LENGTH_SHORT);
        } else {
            activity.submitOrder();
        }
    }
}
