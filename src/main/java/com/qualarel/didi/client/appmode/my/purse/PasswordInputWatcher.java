/*
 * Text watcher shared by the password boxes: after a box gets a non-blank character it posts a
 * task that focuses the next box, and once the last box is filled it enables the confirm button
 * and submits the password.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualarel.didi.client.R;

class PasswordInputWatcher implements TextWatcher {
    final PersonVerificationPwd activity;

    PasswordInputWatcher(PersonVerificationPwd activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // 当前焦点box的id
        int id = activity.getWindow().getCurrentFocus().getId();
        String psw = s.toString().trim();

        if (psw.length() > 0) {
            // 遍历数组，找到当前焦点所在的框
            for (int i = 0; i < activity.pwdBoxes.length; i++) {
                if (activity.pwdBoxes[i].getId() == id) {
                    // Example: typing into index 2 gives sum 3, so box 3 is focused next; sum
                    // equal to the array length means the last box was just filled.
                    int sum = i + 1;

                    if (sum != activity.pwdBoxes.length) {//此时不是最后一个框呢
                        activity.handler.postDelayed(new FocusNextPasswordBoxTask(this, sum),0);
                    } else {
                        activity.handler.postDelayed(new NoOpTask(this), 0);
                        activity.sureButton.setEnabled(true);
                        activity.sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_red_solid);
                        activity.verifyPayPassword(activity.readPassword(activity.pwdBoxes));
                    }
                }
            }
        }
    }
}
