/*
 * Cleans the exchange-amount field after each edit. It strips leading zeros and keeps at most two
 * decimals, then enables the confirm button only when the amount does not exceed the owner's
 * balance. The owner's enabled flag guards reentry, because the setText calls here fire
 * afterTextChanged again.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualarel.didi.client.R;

class DuihuanAmountWatcher implements TextWatcher {
  final ExchangePopupWindow owner;

  DuihuanAmountWatcher(ExchangePopupWindow owner) {
    this.owner = owner;
  }

  /**
   * 输入框内容变化前回调
   */
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {}

  /**
   * 内容变化时回调
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before,
      int count) {}

  /**
   * 内容改变后回调
   */
  @Override
  public void afterTextChanged(Editable mEditable) {
    if (owner.enabled == true) {
      owner.enabled = false;
      // 去掉开头多余的0，小数最多保留两位
      String text = owner.amountEdit.getText().toString().trim();
      int length = text.length();
      // The cleanup repeats once per original character, so every redundant zero can be stripped.
      // For example, "007.456" becomes "07.45" on the first pass and "7.45" on the second.
      for (int i = 0; i < length; i++) {
        // A value starting "0." keeps its zero, and a lone "0" is kept because the length must be
        // at least 2.
        if (!text.startsWith("0.")) {
          if (text.startsWith("0") && text.length() >= 2) {
            text = text.substring(1, text.length());
          }
        }
        if (text.contains(".")) {
          int index = text.lastIndexOf(".");
          if (text.length() >= index + 3) {// 小数点后超过两位时截断
            text = text.substring(0, index + 3);
          }
        }
      }
      // 输入金额超过余额时禁用按钮
      if (owner.balance != null && !"".equals(owner.balance)) {
        if (text != null && !"".equals(text)) {
          if (!".".equals(text)) {
            // For example, text "7.45" with balance "5" disables the button and shows the invalid
            // style, while "5" or less enables it.
            if (Double.valueOf(text) > Double.valueOf(owner.balance)) {
              owner.confirmButton.setEnabled(false);
              owner.confirmButton.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
            } else {
              owner.confirmButton.setEnabled(true);
              owner.confirmButton.setBackgroundResource(R.drawable.selector_common_btn_bg_red_solid);
            }
            owner.amountEdit.setText(text);
          } else {
            // A lone "." is turned into "0." so the value stays a valid number.
            owner.amountEdit.setText("0.");
            text = "0.";
          }
        }
      }
      // Moves the cursor to the end of the cleaned text.
      owner.amountEdit.setSelection(text.length());
      owner.enabled = true;
    }
  }
}
