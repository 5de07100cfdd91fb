/*
 * Handles the confirm button on the pay-password screen. It reads the boxes into secondPassword,
 * then checks that both entries are non-empty, six characters long, and equal. On a match it acts
 * by fromSource: fromReset clears the form and opens PersonSetSecurity with the new password,
 * fromChange calls resetPayPassword with the qid and answer extras, and fromVerify calls
 * changePayPassword with the oldPwd extra. This is the same logic as the last-box branch of
 * PersonSetPayPasswordInputWatcher.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.ToastUtil;

class PersonSetPayPasswordConfirmListener implements View.OnClickListener {

    final PersonSetPayPassword owner;

    PersonSetPayPasswordConfirmListener(PersonSetPayPassword owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.secondPassword = owner.readPassword(owner.pwdBoxes);
        // Only the two lengths are logged here, not the password text.
        DebugLog.logDebug(
                PersonSetPayPassword.logTag,
                "firstPwdLength=" + (owner.firstPassword == null ? 0 : owner.firstPassword.length())
                        + ",secondPwdLength=" + (owner.secondPassword == null ? 0 : owner.secondPassword.length()));
        if (owner.firstPassword == null || "".equals(owner.firstPassword) || owner.secondPassword == null || "".equals(owner.secondPassword)) {
            ToastUtil.show(owner, "输入有误", 0,
                    ToastUtil.ToastStyle.LOAD_NOIMG);
            return;
        }
        // Both entries must be exactly 6 characters; "12345" against "123456" is rejected here,
        // before any comparison.
        if (owner.firstPassword.length() != 6 || owner.secondPassword.length() != 6) {
            ToastUtil.show(owner, "输入有误", 0,
                    ToastUtil.ToastStyle.LOAD_NOIMG);
            return;
        }
        if (owner.firstPassword.equals(owner.secondPassword)) {
            if (owner.fromSource == PersonSetPayPassword.fromReset) {
                Intent i = new Intent(owner, PersonSetSecurity.class);
                i.putExtra("from", PersonSetSecurity.fromResetPassword);
                i.putExtra("pwd", owner.secondPassword);
                // Returning to stateIdle with empty boxes and an empty firstPassword means that
                // coming back to this screen starts a fresh first entry.
                owner.step = PersonSetPayPassword.stateIdle;
                owner.clearInputs(owner.pwdBoxes);
                owner.pwdFilled = false;
                owner.firstPassword = "";
                owner.tipTitle.setText("请输入新的支付密码");
                owner.sureButton.setVisibility(View.GONE);
                owner.startActivity(i);
            }
            if (owner.fromSource == PersonSetPayPassword.fromChange) {
                String qid = owner.getIntent().getStringExtra("qid");
                String answer = owner.getIntent().getStringExtra("answer");
                owner.resetPayPassword(owner.secondPassword, qid, answer);
            }
            if (owner.fromSource == PersonSetPayPassword.fromVerify) {
                String oldPwd = owner.getIntent().getStringExtra("oldPwd");
                owner.changePayPassword(oldPwd, owner.secondPassword);
            }
        } else {
            ToastUtil.show(owner, "输入不一致,请重新输入", 0,
                    ToastUtil.ToastStyle.LOAD_NOIMG);
            owner.clearInputs(owner.pwdBoxes);
            owner.tipTitle.setText("请输入新的支付密码");
            owner.sureButton.setVisibility(View.GONE);
            // firstPassword is kept, but with pwdFilled false the next full entry overwrites it as
            // a new first password.
            owner.pwdFilled = false;
        }
    }
}
