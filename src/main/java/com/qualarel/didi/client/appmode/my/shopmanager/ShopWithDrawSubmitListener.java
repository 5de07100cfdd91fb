/*
 * Checks the withdrawal form before calling withdraw with the trimmed amount text. It shows a tip
 * and stops when submitting is false, when the amount is empty, or when the balance is zero or
 * smaller than the amount.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import com.qualarel.didi.client.common.views.TipsToast;

class ShopWithDrawSubmitListener implements View.OnClickListener {

    final ShopWithDrawActivity activity;

    ShopWithDrawSubmitListener(ShopWithDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String amountStr = activity.amountInput.getText().toString().trim();

        if (!activity.submitting) {
            TipsToast.showTips(activity, "未绑定银行账号", 1);
            return;
        }
        if ("".equals(amountStr)) {
            TipsToast.showTips(activity, "请输入提现金额", 1);
            return;
        }
        // Double.valueOf throws NumberFormatException when the balance or the amount is not a
        // number. For example, balance "50" with amount "60" is refused, while amount "50" passes.
        double balance = Double.valueOf(activity.balance);
        if (balance == 0 || Double.valueOf(amountStr) > balance) {
            TipsToast.showTips(activity, "店铺余额不足", 1);
            return;
        }

        activity.withdraw(amountStr);
    }
}
