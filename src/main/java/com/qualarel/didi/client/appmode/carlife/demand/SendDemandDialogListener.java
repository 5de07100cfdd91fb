/*
 * Reminder dialog callbacks for sending without a selected car. Confirm opens login if the user is
 * signed out, or opens car management for a result with request code 5. Cancel sends the demand
 * anyway, using the map's current select mode.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;

import com.qualarel.didi.client.appmode.my.my.PersonalCarManagement;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.common.views.RemindDialog;

class SendDemandDialogListener implements RemindDialog.RemindDialogListener {
    final SendDemandConfirmClickListener clickListener;

    SendDemandDialogListener(SendDemandConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        //判断是否登录
        if (!LoginJudge.isLoggedIn()) {
            IntentHelper.openLogin(clickListener.activity);
        } else {
            Intent intent = new Intent();
            intent.setClass(clickListener.activity, PersonalCarManagement.class);
            // SendDemandLoginClickListener uses the same request code 5, so both paths come back
            // to the activity with the same result code.
            clickListener.activity.startActivityForResult(intent, 5);
        }
    }

    @Override
    public void onCancel() {
        clickListener.activity.getRequest(clickListener.activity.mapFragment.getSelectMode());
    }
}
