/*
 * Throttled click handler that dials the order's contact numbers. If both the value and the code
 * numbers are present, it shows a popup to choose between them. If only one is present, it dials
 * that one directly. If neither is present, it shows a short toast.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.common.views.TipsToast;

class CopyOrNumberClickListener extends ThrottledClickListener {

    final PurchaseOrderDetail activity;

    CopyOrNumberClickListener(PurchaseOrderDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        // TextUtils.isEmpty treats null and "" alike, so a null number counts as absent here.
        if (!TextUtils.isEmpty(activity.orderItem.getValue()) && !TextUtils.isEmpty(activity.orderItem.getCode())) {
            // 有两个电话则提供选择
            activity.initPhonePopup(activity.orderItem);
            // phonePopup is reset to null when the popup is dismissed, so it is checked again
            // after initPhonePopup before being shown.
            if (null != activity.phonePopup) {
                activity.phonePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        } else if (!TextUtils.isEmpty(activity.orderItem.getValue())) {
            // 仅有主要电话
            IntentHelper.dial(activity, activity.orderItem.getValue());
        } else if (!TextUtils.isEmpty(activity.orderItem.getCode())) {
            // 仅有次要电话
            IntentHelper.dial(activity, activity.orderItem.getCode());
        } else {
            TipsToast.showTips(activity, activity.getResources().getString(R.string.goods_manage_toast_no), Toast.LENGTH_SHORT);
        }
    }

}
