/*
 * Reacts to a tap on an order's contact button by choosing how to reach the other party from the
 * item's value and code fields.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ItemBean;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.common.views.TipsToast;

class InterrelationClickListener extends ThrottledClickListener {
    final PurchaseOrderAdapter adapter;
    final ItemBean item;

    InterrelationClickListener(PurchaseOrderAdapter purchaseOrderAdapter, ItemBean itemBean) {
        adapter = purchaseOrderAdapter;
        item = itemBean;
    }

    /**
     * With both fields set, the contact popup is built and shown centred. With only one set, that
     * number is dialled directly, and value wins over code. With neither, a short toast is shown.
     * For example, value "" and code "123" dials "123".
     */
    @Override
    public void onSafeClick(View v) {
        //有联系方式才执行，没有的话提示用户
        if (!TextUtils.isEmpty(item.getValue()) && !TextUtils.isEmpty(item.getCode())) {
            adapter.showContactPopup(item);
            // showContactPopup only dismisses an already open popup, and its dismiss listener then
            // clears popupWindow. This check therefore keeps a second tap from reshowing the popup
            // it just closed.
            if (adapter.popupWindow != null) {
                adapter.popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        } else if (!TextUtils.isEmpty(item.getValue())) {
            IntentHelper.dial(adapter.context, item.getValue());
        } else if (!TextUtils.isEmpty(item.getCode())) {
            IntentHelper.dial(adapter.context, item.getCode());
        } else {
            TipsToast.showTips(adapter.context, adapter.context.getResources().getString(R.string.goods_manage_toast_no), Toast.LENGTH_SHORT);
        }
    }
}
