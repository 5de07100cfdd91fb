/*
 * Text watcher that keeps the confirm button enabled, with the red background, only while the
 * input is non-empty, and warns with a toast when the text reaches 20 characters.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;

class PayPasswordLengthWatcher implements TextWatcher {
    final PersonSetSecurity activity;

    PayPasswordLengthWatcher(PersonSetSecurity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    // 根据输入长度切换确定按钮状态
    @Override
    public void afterTextChanged(Editable s) {

        // 当输入框内容为空则按钮不可点击
        if (s == null || s.length() <= 0) {
            activity.sureButton.setEnabled(false);
            activity.sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
        } else {
            activity.sureButton.setEnabled(true);
            activity.sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_red_solid);
            // The check is an exact match, so the toast shows each time an edit leaves the text at
            // 20 characters, such as typing the 20th one, and at no other length.
            if (s.toString().length() == 20) {
                ToastUtil.show(activity, "不能超过20个字", Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_NOIMG);
            }
        }
    }
}
