/*
 * Click listener for the exchange popup's confirm button. If the trimmed amount text is empty, it
 * shows a toast. Otherwise it logs the popup's balance, submits the exchange, hides the keyboard
 * and dismisses the popup.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.ToastUtil;

class DuihuanYueConfirmListener
        implements android.view.View.OnClickListener {

    final ExchangePopupWindow dialog;

    DuihuanYueConfirmListener(ExchangePopupWindow dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        String amount = dialog.amountEdit.getText().toString().trim();

        // Only an empty trimmed string is rejected here; a zero or non-numeric amount goes
        // straight on to submitExchange.
        if ("".equals(amount)) {
            ToastUtil.show(ClientApplication.getInstance(), "请输入兑换数量", 2000,
                    ToastUtil.ToastStyle.LOAD_NOIMG);
        } else {
            // 兑换
            DebugLog.logDebug("DialogForDuihuanYue",
                    (new StringBuilder("当前马蹄数mt=")).append(dialog.balance)
                            .toString());
            dialog.submitExchange(amount);
            dialog.hideKeyboard(v);
            dialog.dismiss();
        }
    }
}
