/*
 * Moves six digit entry forward after each edit. When a box gets non-blank text, the position of
 * the focused box decides the next step. Focus moves to the next box, or, from the last box, the
 * dialog's confirm runs.
 */
package com.qualarel.didi.client.common.views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * @description: 密码输入框改变监听
 */
class PasswordTextWatcher2 implements TextWatcher {

    final PayPasswordDialog dialog;

    PasswordTextWatcher2(PayPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // One watcher serves all six boxes, so the box being typed in is taken from the window's
        // current focus rather than from s.
        int fid = dialog.getWindow().getCurrentFocus().getId();
        String sc = s.toString().trim();
        // Text that is blank after trim does nothing. Clearing a box by backspace or by
        // clearFields therefore never moves focus forward.
        if (sc.length() > 0) {
            for (int i = 0; i < dialog.codeFields.length; i++) {// 若不是六位自动顺延
                if (dialog.codeFields[i].getId() == fid) {
                    final int j = i + 1;
                    if (j != dialog.codeFields.length) {
                        // Posting with zero delay defers the focus and enabled changes until after
                        // this text-change callback returns. Example: a digit typed in box three
                        // (i = 2) posts FocusNextRunnable with index 3.
                        dialog.handler.postDelayed(new FocusNextRunnable(this, j), 0);// 内部选定下一个获取焦点和下一个的前一个失去焦点
                    } else {
                        dialog.handler.postDelayed(new NoOpRunnable(this), 0);
                        // confirm runs at once, in this callback, once the sixth box gets a digit.
                        // No confirm button press is needed in the six digit steps.
                        dialog.confirm();// 抵达第六位后自动确认
                    }
                }
            }
        }
    }


}
