/*
 * Key listener for the row of single-character password boxes that turns a backspace press into
 * clearing boxes and moving focus back one box. It consumes every delete key-down, including one
 * on a view that matches no box, and lets all other keys pass.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.KeyEvent;
import android.view.View;

import com.qualarel.didi.client.R;

class PasswordBackspaceKeyListener implements View.OnKeyListener {
    final PersonVerificationPwd activity;

    PasswordBackspaceKeyListener(PersonVerificationPwd activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_DEL == keyCode
                && event.getAction() == KeyEvent.ACTION_DOWN) {// 按下删除键时，按id找到当前的框
            for (int i = 0; i < activity.pwdBoxes.length; i++) {
                if (activity.pwdBoxes[i].getId() != v.getId()) {//跳过不匹配的框
                    continue;
                }
                // The first box has no box before it, so it is only cleared.
                if (i < 1) {
                    activity.pwdBoxes[i].setText("");
                    return true;//执行完就退出
                }
                // Example: a filled sixth box (index 5) is just cleared and keeps focus, and the
                // confirm button is greyed out because the password is no longer complete.
                if (i == 5
                        && !activity.pwdBoxes[i].getText().toString().equals("")) {//此时为第六个框,且已经有值了
                    activity.pwdBoxes[i].setText("");
                    activity.sureButton.setEnabled(false);
                    activity.sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
                    return true;
                } else {
                    activity.pwdBoxes[i].setText("");
                    activity.pwdBoxes[i - 1].setText("");
                    activity.pwdBoxes[i - 1].setEnabled(true);
                    activity.pwdBoxes[i - 1].requestFocus();
                    activity.pwdBoxes[i].setEnabled(false);
                    return true;
                }
            }
            return true;
        }
        return false;
    }
}
