/*
 * Handles both answers to the login conflict dialog. Confirm logs in again with the cached mobile
 * and the stored password, and the result comes back through ReloginResponseListener to the
 * activity's handler. Cancel schedules the logout runnable 30 ms later.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.content.Context;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.login.LoginRequest;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.common.views.RemindDialog;

class ConflictDialogListener implements RemindDialog.RemindDialogListener{
    final ConflictDialogActivity activity;
    final Context context;

    ConflictDialogListener(ConflictDialogActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onConfirm() {
        // 取出用户登录信息，即Cache
        MemberModel userInfo = ClientApplication.getInstance().getLoginInfo();
        
        // 重新登录
        activity.loginHelper = new LoginRequest(new ReloginResponseListener(this));
        activity.loginHelper.setActivity(activity);
        activity.loginHelper.setTag("登录中");
        // The stored password goes through CryptoUtils.encrypt before it is sent, and the mobile
        // comes from the cached MemberModel read above.
        activity.loginHelper.loginWithPassword(userInfo.getMobile(), CryptoUtils.encrypt(ClientApplication.getInstance().getPassword()), null,
            true);
    }

    @Override
    public void onCancel() {
        // 取消登录 相当于用户点击“退出登录”的流程
        activity.handler.postDelayed(new ConflictLogoutRunnable(this), 30);
    }

}
