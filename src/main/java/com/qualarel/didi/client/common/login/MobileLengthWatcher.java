/*
 * TextWatcher that limits the observed text to 11 characters: it shows a toast and writes the
 * first 11 characters back into SettingPwdFragment's recommender ID field.
 */
package com.qualarel.didi.client.common.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 推荐人ID长度输入的TextWatcher
 */
class MobileLengthWatcher implements TextWatcher {
    final SettingPwdFragment fragment;

    MobileLengthWatcher(SettingPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            if (s.toString().length() > 11) {
                ToastUtil.show(fragment.context, "不能超过11个字", 0, ToastUtil.ToastStyle.LOAD_NOIMG);
                // This setText fires recomIdEdit's watchers again, but an 11-character text no
                // longer passes the length test, so no further cut follows.
                fragment.recomIdEdit.setText(s.toString().substring(0, 11));
                // Puts the cursor after the last kept character.
                fragment.recomIdEdit.setSelection(11);
            }
        }
    }
}
