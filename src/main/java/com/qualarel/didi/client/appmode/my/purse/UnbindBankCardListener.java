/*
 * Click handler that asks for confirmation before unbinding the card on the bank-card detail
 * screen.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

import com.qualarel.didi.client.common.views.RemindDialog;

class UnbindBankCardListener implements View.OnClickListener {
    final PersonBankDetail detailActivity;
    UnbindBankCardListener(PersonBankDetail detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        // UnbindConfirmListener handles the dialog and reaches detailActivity through this
        // listener.
        new RemindDialog(detailActivity, "是否解除绑定该银行卡", "取消",
                "确定", new UnbindConfirmListener(this)).show();
    }
}
