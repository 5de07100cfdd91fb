/*
 * Text watcher on the password boxes that moves entry along one box at a time. When the focused
 * box gets text, a posted PersonSetPayPasswordFocusRunnable moves focus to the next box. Filling
 * the last box the first time stores the entry as firstPassword, clears the boxes and shows the
 * confirm prompt. Filling it again reads secondPassword and runs the same checks and fromSource
 * dispatch as PersonSetPayPasswordConfirmListener. pwdFilled tells the two passes apart.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.ToastUtil;

class PersonSetPayPasswordInputWatcher implements TextWatcher {

    final PersonSetPayPassword owner;

    PersonSetPayPasswordInputWatcher(PersonSetPayPassword owner) {
        this.owner = owner;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j,
                                  int k) {
    }

    public void afterTextChanged(Editable editable) {
        // The changed box is found by the id of the focused view, not from editable. A null from
        // getCurrentFocus would throw here.
        int currentID = owner.getWindow().getCurrentFocus().getId();
        // Empty text, such as text cleared by setText(""), does not move focus.
        if (editable.toString().trim().length() > 0) {
            for (int i = 0; i < owner.pwdBoxes.length; i++) {
                if (owner.pwdBoxes[i].getId() != currentID)
                    continue;
                // For example, text in box 2 posts focus to box 3. When i is the last index,
                // nextIndex equals the length and the completion branch runs instead.
                final int nextIndex = i + 1;
                if (nextIndex != owner.pwdBoxes.length) {
                    // With a delay of 0, the focus change runs after this callback returns rather
                    // than during the text event.
                    owner.handler.postDelayed(new PersonSetPayPasswordFocusRunnable(this, nextIndex), 0);
                } else {
                    owner.handler.postDelayed(new PersonSetPayPasswordNoopRunnable(this), 0);
                    // First completion: firstPassword is read before clearInputs empties the
                    // boxes, so these two steps must stay in this order.
                    if (!owner.pwdFilled) {
                        owner.step = PersonSetPayPassword.stateConfirm;
                        owner.sureButton.setVisibility(View.GONE);
                        owner.pwdFilled = true;
                        owner.firstPassword = owner.readPassword(owner.pwdBoxes);
                        owner.clearInputs(owner.pwdBoxes);
                        owner.tipTitle.setText("请输入支付确认密码");
                        // The button label depends on fromSource; fromVerify leaves the existing
                        // label.
                        if (owner.fromSource == PersonSetPayPassword.fromChange)
                            owner.sureButton.setText("完成");
                        if (owner.fromSource == PersonSetPayPassword.fromReset)
                            owner.sureButton.setText("下一步");
                    } else {
                        // Second completion: the confirm button is enabled and turned red, and the
                        // same checks also run right here.
                        owner.sureButton.setEnabled(true);
                        owner.sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_red_solid);
                        owner.secondPassword = owner.readPassword(owner.pwdBoxes);
                        DebugLog.logDebug(
                                PersonSetPayPassword.logTag,
                                "firstPwdLength=" + (owner.firstPassword == null ? 0 : owner.firstPassword.length())
                                        + ",secondPwdLength=" + (owner.secondPassword == null ? 0 : owner.secondPassword.length()));
                        if (owner.firstPassword == null || "".equals(owner.firstPassword) || owner.secondPassword == null || "".equals(owner.secondPassword)) {
                            ToastUtil.show(owner, "输入有误", 0,
                                    ToastUtil.ToastStyle.LOAD_NOIMG);
                            return;
                        }
                        // Each entry must be exactly 6 characters long.
                        if (owner.firstPassword.length() != 6 || owner.secondPassword.length() != 6) {
                            ToastUtil.show(owner, "输入有误", 0,
                                    ToastUtil.ToastStyle.LOAD_NOIMG);
                            return;
                        }
                        if (owner.firstPassword.equals(owner.secondPassword)) {
                            if (owner.fromSource == PersonSetPayPassword.fromReset) {
                                Intent intent = new Intent(owner, PersonSetSecurity.class);
                                intent.putExtra("from",PersonSetSecurity.fromResetPassword);
                                intent.putExtra("pwd", owner.secondPassword);
                                // fromReset puts the form back into its idle first-entry state
                                // before starting PersonSetSecurity with the new password in
                                // "pwd".
                                owner.step = PersonSetPayPassword.stateIdle;
                                owner.clearInputs(owner.pwdBoxes);
                                owner.pwdFilled = false;
                                owner.firstPassword = "";
                                owner.tipTitle.setText("请输入新的支付密码");
                                owner.sureButton.setVisibility(View.GONE);
                                owner.startActivity(intent);
                            }
                            if (owner.fromSource == PersonSetPayPassword.fromChange) {
                                String qid = owner.getIntent().getStringExtra("qid");
                                String answer = owner.getIntent().getStringExtra("answer");
                                owner.resetPayPassword(owner.secondPassword, qid, answer);
                            }
                            if (owner.fromSource == PersonSetPayPassword.fromVerify) {
                                String oldPwd = owner.getIntent().getStringExtra("oldPwd");
                                owner.changePayPassword(oldPwd,owner.secondPassword);
                            }
                        } else {
                            ToastUtil.show(owner, "输入不一致,请重新输入", 0,
                                    ToastUtil.ToastStyle.LOAD_NOIMG);
                            owner.clearInputs(owner.pwdBoxes);
                            owner.tipTitle.setText("请输入新的支付密码");
                            owner.sureButton.setVisibility(View.GONE);
                            // On a mismatch, pwdFilled false means the next completed entry is
                            // stored as firstPassword again.
                            owner.pwdFilled = false;
                        }
                    }
                }
                // Only the first box whose id matches the focused view is handled.
                break;
            }

        }
    }
}
