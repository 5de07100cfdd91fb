/*
 * Confirm-button handler whose request depends on which screen opened the activity: on the reset
 * path it submits the pending password with the chosen question and trimmed answer, and on the
 * login-info path it verifies the answer.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

import com.qualarel.didi.client.common.DebugLog;

class SecurityConfirmClickListener implements View.OnClickListener {

    final PersonSetSecurity activity;

    SecurityConfirmClickListener(PersonSetSecurity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 发起密保问题验证请求
        // 根据之前传进来的密码，和问题id，以及问题答案 请求设置支付密码接口
        if (activity.fromSource == PersonSetSecurity.fromResetPassword) {
            // A null or empty pending password is only logged, so the click sends nothing.
            if (activity.pendingPassword == null || "".equals(activity.pendingPassword)) {
                DebugLog.logDebug(PersonSetSecurity.logTag, "支付密码为空");
            } else {
                activity.setSecurityAnswer(activity.pendingPassword, activity.questionId, activity.answerInput.getText()
                        .toString().trim());
            }
        }
        if (activity.fromSource == PersonSetSecurity.fromLoginInfo) {
            activity.verifySecurity(activity.questionId, activity.answerInput.getText().toString().trim());
        }
    }
}
