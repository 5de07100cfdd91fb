/*
 * Runs on the UI thread after a successful bind. It shows the message, re-enables the submit
 * button and sets PersonBankList.reloadOnResume. When the screen's isBind is set, it also records
 * the bound card in the saved login info, may open the bank list, and finishes with a broadcast;
 * otherwise it just finishes.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.views.ToastUtil;

class BindCardSuccessTask implements Runnable {
    final BindCardCallback parent;
    final String message;

    BindCardSuccessTask(BindCardCallback parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.show(parent.card, message, 0, ToastUtil.ToastStyle.LOAD_NOIMG);
        parent.card.sureButton.setEnabled(true);
        PersonBankList.reloadOnResume = true;
        if (parent.card.isBind) {
            MemberModel memberModel = ClientApplication.getInstance().getLoginInfo();
            memberModel.setIsBindCard(true);
            ClientApplication.getInstance().saveLoginInfo(memberModel);
            // A null fromSource is not "fromlist", so in that case the bank list is opened too.
            if (!"fromlist".equals(parent.card.fromSource)) {
                parent.card.startActivity(new Intent(parent.card, PersonBankList.class));
            }
            parent.card.finishWithBroadcast();
            parent.card.finish();
        } else {
            parent.card.finish();
        }
    }
}
