/*
 * Limits an EditText to maxLength characters. On each change it removes the characters
 * XmlCharFilter rejects, cuts the text to maxLength, and shows a toast when it had to cut. It
 * writes the result back only when the text changed, and then puts the cursor at the end.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.qualarel.didi.client.common.utils.XmlCharFilter;
import com.qualarel.didi.client.common.views.TipsToast;

/**
 * 最大字数限制监听器。
 *
 * <p>构造时传入输入框和最大字数，超出限制时 Toast 提示并截断。
 */
class MaxLengthTextWatcher implements TextWatcher {
    /** 所属 Activity 引用，供 Toast 显示 */
    final NewFreightModulActivity activity;
    /** 被监听的输入框 */
    final EditText input;
    /** 最大允许字数 */
    final int maxLength;

    MaxLengthTextWatcher(NewFreightModulActivity activity, EditText input, int maxLength) {
        this.activity = activity;
        this.input = input;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s, so it sees the full current text.
        String source = input.getText().toString();
        String filtered = XmlCharFilter.removeInvalidChars(source);
        // Same as length > maxLength. With maxLength 5, "abcdef" (6 chars) is cut to "abcde" and
        // the toast shows.
        if (filtered.length() >= maxLength + 1) {
            TipsToast.showTips(activity, String.format("不能超过%1$s个字", maxLength), Toast.LENGTH_SHORT);
            filtered = filtered.substring(0, maxLength);
            input.setText(filtered.toString());
            input.setSelection(filtered.length());
        }
        // setText runs this watcher again. On that second pass the text no longer changes, so this
        // check is what ends the loop.
        if (!source.equals(filtered)) {
            input.setText(filtered);
            input.setSelection(filtered.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // no-op
    }
}
