/*
 * Toggles the security-question dropdown on the reset-password path only: a click opens it and
 * hides the keyboard, a click while it shows dismisses it.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

import com.qualarel.didi.client.common.utils.KeyboardUtils;

class SecurityDropdownClickListener implements View.OnClickListener {
    final PersonSetSecurity activity;

    SecurityDropdownClickListener(PersonSetSecurity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 下拉列表 逻辑处理
        if (activity.fromSource == PersonSetSecurity.fromResetPassword) {
            if (activity.stepListener != null && !activity.stepListener.isShowing()) {
                // Anchored directly below the separator view with zero offsets.
                activity.stepListener.showAsDropDown(activity.separator, 0, 0);
                KeyboardUtils.hideKeyboard(activity.problemText);
            } else {
                activity.stepListener.dismiss();
            }
        }
    }
}
