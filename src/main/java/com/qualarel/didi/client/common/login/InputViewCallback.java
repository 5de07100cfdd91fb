/*
 * Dialog callback for the recommender ID input: cancelling clears recomIdEdit, and confirming
 * registers with an empty recommender ID.
 */
package com.qualarel.didi.client.common.login;

import com.qualarel.didi.client.common.views.RemindDialog;

/**
 * 推荐人ID输入弹窗的回调
 */
class InputViewCallback implements RemindDialog.RemindDialogListener {
    final SettingPwdFragment fragment;

    InputViewCallback(SettingPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.recomIdEdit.setText("");
    }

    @Override
    public void onConfirm() {
        // Sends an empty recommender ID whatever the field holds.
        fragment.doRegister(fragment.mobile, fragment.secondPwdEdit.getText().toString().trim(), fragment.verifyCode, "");
    }
}
