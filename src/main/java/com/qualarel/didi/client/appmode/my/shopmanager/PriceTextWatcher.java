/*
 * Filters a price field as it is typed. At most two digits are kept after the decimal point. A
 * lone "." becomes "0.". A leading 0 followed by any character other than "." cuts the text back
 * to "0". After the edit, any value above 100000 is replaced with "100000".
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 价格输入框文本监听器。
 *
 * <p>校验货币输入：最多两位小数、以 "." 开头时补 0、去掉小数点前多余的前导 0。
 */
class PriceTextWatcher implements TextWatcher {
    /** 所属 Activity 引用 */
    final NewFreightModulActivity activity;
    /** 被监听的输入框 */
    final EditText input;

    PriceTextWatcher(NewFreightModulActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // Counts the characters after the point. For "12.345": 6 - 1 - 2 = 3 > 2, so the text
            // is cut to "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                input.setText(s);
                input.setSelection(s.length());
            }
            // s may already have been replaced above, so this check sees the cut text. Input "."
            // becomes "0.", with the cursor after the point.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                input.setText(s);
                input.setSelection(2);
            }
        }
        // Input "05" is reset to "0", while "0.5" passes because its second character is ".".
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
            input.setText(s.subSequence(0, 1));
            input.setSelection(1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        double num;
        try {
            // Empty text or text that is not a number ends the check without a change.
            num = Double.parseDouble(s.toString());
        } catch (NumberFormatException e) {
            return;
        }
        // With input "100001", the field is set to "100000" and the cursor moves to the end.
        if (num > 100000) {
            input.setText("100000");
            input.setSelection(input.getText().length());
        }
    }
}
