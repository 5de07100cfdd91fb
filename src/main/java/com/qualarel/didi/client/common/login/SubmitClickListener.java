/*
 * Handles the submit button for every step of Login. It first copies all five input fields into
 * Login's shared fields, then validates and acts on login.step. Step 3 checks the phone and
 * password and starts LoginTask. Step 1 checks the phone, then either requests an SMS code or
 * shows a confirmation dialog. Step 4 checks the agreement and code, then binds or compares the
 * code locally. Step 2 checks that two new passwords match and sends request 12 or 11. Each failed
 * check shows a toast and returns, leaving the step unchanged.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 提交按钮的点击事件监听
 */
class SubmitClickListener implements View.OnClickListener {
    final Login login;

    SubmitClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        login.mobile = login.mobileEdit.getText().toString();// 手机号码
        login.password = login.pwdEdit.getText().toString(); // 密码
        // openId gets the verification-code text, thirdId the first new password and region the
        // confirmation; the checks below use them under these names.
        login.openId = login.verificationCodeEdit.getText().toString(); // 短信验证码
        login.thirdId = login.pwdFirstEdit.getText().toString(); // 密码
        login.region = login.pwdSecondEdit.getText().toString();// 在确认密码填写的值

        if (login.step == 3) {
            // The phone is checked in only two cases: a last mobile exists and the user reset it,
            // or there is no last mobile, no avatar URL and no reset. In every other case step 3
            // skips the phone checks.
            if ((login.getLastMobile() != null && login.fromReset) || (login.getLastMobile() == null && ClientApplication.getInstance().getAvatarUrl() == null && !login.fromReset)) {
                if (login.mobile.trim().equals("") || login.mobile.trim() == null) {
                    login.showMessage(login.getString(R.string.mobile_null), ToastUtil.ToastStyle.LOAD_FAILURE);
                    return;
                }
                // The same 11-digit rule as PwdLogin.MOBILE_REGEX.
                if (!login.mobile.trim().matches("^1([0-9]{10})$")) {
                    login.showMessage(login.getString(R.string.mobile_format), ToastUtil.ToastStyle.LOAD_FAILURE);
                    return;
                }
            }
            // 密码
            if (login.password.trim().equals("") || login.password.trim() == null) {
                login.showMessage(login.getString(R.string.password_null), ToastUtil.ToastStyle.LOAD_FAILURE);
                return;
            }
            // Password rule is 8 to 16 letters or digits, not all digits and not all letters. For
            // example, abcd1234 passes, while 12345678 and abcdefgh fail.
            if (!login.password.trim().matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$")) {
                login.showMessage(login.getString(R.string.password_format), ToastUtil.ToastStyle.LOAD_FAILURE);
                return;
            }
            login.loginTask = login.new LoginTask();
            // Stored on Login so DialogKeyListener can cancel it from the progress dialog.
            login.loginTask.execute("");
        } else if (login.step == 1) {
            if (login.mobile.trim().equals("") || login.mobile.trim() == null) {
                login.showMessage(login.getString(R.string.mobile_null), ToastUtil.ToastStyle.LOAD_FAILURE);
                return;
            }
            if (!login.mobile.trim().matches("^1([0-9]{10})$")) {
                login.showMessage(login.getString(R.string.mobile_format), ToastUtil.ToastStyle.LOAD_FAILURE);
                return;
            }

            // In SMS login the code request is sent straight away; other modes ask for
            // confirmation first.
            if (login.smsLogin) {
                login.sendRequest(2, login.mobile, null);
                return;
            }
            login.showPhoneConfirmDialog();
        } else if (login.step == 4) {
            // The agreement is required only when showResponsibility is set, as QqLoginListener
            // does; ResetLoginListener clears it.
            if (login.showResponsibility) {
                if (!login.isAgreementChecked()) {
                    login.showMessage(login.getString(R.string.service_regulation_read), ToastUtil.ToastStyle.LOAD_FAILURE);
                    return;
                }
            }
            if (login.openId.trim().equals("") || login.openId == null) {
                login.showMessage(login.getString(R.string.code_null), ToastUtil.ToastStyle.LOAD_FAILURE);
                return;
            }
            if (login.bindMode) {
                login.sendRequest(6, login.mobile, login.openId);
            } else {
                // Outside bind mode the code is checked against the one Login holds; a null stored
                // code always fails.
                if (login.getVerificationCode() != null && login.getVerificationCode().equals(login.openId)) {
                    login.showStep(2);
                } else
                    login.showMessage(login.getString(R.string.code_error), ToastUtil.ToastStyle.LOAD_FAILURE);
            }
        } else if (login.step == 2) {
            // Unlike step 3, these fields are not trimmed, so a leading space fails the format
            // check.
            if (login.thirdId.equals("") || login.thirdId == null) {
                login.showMessage(login.getString(R.string.password_null), ToastUtil.ToastStyle.LOAD_FAILURE);
                return;
            }
            if (!login.thirdId.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$")) {
                login.showMessage(login.getString(R.string.password_format), ToastUtil.ToastStyle.LOAD_FAILURE);
                return;
            }
            if (login.region.equals("") || login.region == null) {
                login.showMessage(login.getString(R.string.password_confirm_null), ToastUtil.ToastStyle.LOAD_FAILURE);
                return;
            }
            if (!login.region.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$")) {
                login.showMessage(login.getString(R.string.password_confirm_format), ToastUtil.ToastStyle.LOAD_FAILURE);
                return;
            }
            // Compared only after both pass the format check, so a mismatch is reported only for
            // two well-formed passwords.
            if (!login.thirdId.equals(login.region)) {
                login.showMessage(login.getString(R.string.password_different), ToastUtil.ToastStyle.LOAD_FAILURE);
                return;
            }
            //隐藏键盘
            if (login.pwdEdit != null) {
                login.hideKeyboard3(login.pwdEdit);
            }
            // Request 12 in SMS-login mode, 11 otherwise.
            if (login.smsLogin) {
                login.sendRequest(12, login.mobile, null);
            } else {
                login.sendRequest(11, login.mobile, null);
            }
        }
    }
}
