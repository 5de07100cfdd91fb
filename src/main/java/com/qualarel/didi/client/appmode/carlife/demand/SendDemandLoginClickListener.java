/*
 * Click handler that opens login for a signed-out user. Otherwise it opens car management for a
 * result, with the same request code 5 that SendDemandDialogListener uses on confirm.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.my.PersonalCarManagement;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.IntentHelper;

class SendDemandLoginClickListener implements View.OnClickListener {
    final DiDiSendDemandActivity activity;

    SendDemandLoginClickListener(DiDiSendDemandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //判断是否登录
        if (!LoginJudge.isLoggedIn()) {
            IntentHelper.openLogin(activity);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, PersonalCarManagement.class);
            activity.startActivityForResult(intent, 5);
        }
    }
}
