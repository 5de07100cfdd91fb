/*
 * Decides where the withdraw button leads, using the saved login info; the payment password is
 * checked before the bound card. With both set, it opens PersonalWithdraw. With a password but no
 * card, it offers binding a card, and with no password it offers setting one, each through a
 * RemindDialog.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.views.RemindDialog;

class WithdrawClickListener implements View.OnClickListener {
    final PersonMyChange change;

    WithdrawClickListener(PersonMyChange change) {
        this.change = change;
    }

    @Override
    public void onClick(View view) {
        // Read on every click, so it reflects flags saved elsewhere, such as after a card is bound
        // or the card list comes back empty.
        MemberModel memberModel = ClientApplication.getInstance().getLoginInfo();
        Logger.logDebug("PersonMyChange", "loginInfo=" + memberModel);
        if (memberModel.getIsSetWalletPsw()) {// 设置了支付密码
            Logger.logDebug("PersonMyChange", "设置了支付密码");
            if (memberModel.getIsBindCard()) {// 绑定了银行卡
                Logger.logDebug("PersonMyChange", "绑定了银行卡");
                Intent intent = new Intent();
                intent.setClass(change, PersonalWithdraw.class);
                // The extra names and their sources differ: "needknow" carries pageCursor and
                // "balance" carries pageTag.
                intent.putExtra("needknow", change.pageCursor);
                intent.putExtra("balance", change.pageTag);
                change.startActivity(intent);
            } else {// 未绑定银行卡，提示去绑定
                new RemindDialog(change, "你还未绑定银行卡，暂不能提现", "取消", "现在绑定",
                        new VerifyPwdCallback(this)).show();
            }
        } else {// 没有设置支付密码，需要先设置支付密码
            new RemindDialog(change, "你未设置支付密码,请到我的钱包设置支付密码", "取消", "现在设置",
                    new PayPwdCallback(this)).show();
        }

    }
}
