/*
 * Cleans the withdrawal-amount field after each edit. It strips leading zeros and keeps at most
 * two decimals, then enables the confirm button only when the amount does not exceed the
 * activity's balance. The canWithdraw flag guards reentry, because the setText calls here fire
 * afterTextChanged again.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualarel.didi.client.R;

class WithdrawAmountWatcher implements TextWatcher {
  final PersonalWithdraw activity;

  WithdrawAmountWatcher(PersonalWithdraw activity) {
    this.activity = activity;
  }

  /**
   * 输入框内容变化前回调
   */
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }

  /**
   * 内容变化时回调
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before,
      int count) {
  }

  /**
   * 内容改变后回调
   */
  @Override
  public void afterTextChanged(Editable mEditable) {
    if (activity.canWithdraw == true) {
      activity.canWithdraw = false;
      // 去掉开头多余的0，小数最多保留两位
      String text = activity.moneyInput.getText().toString().trim();
      int length = text.length();
      // The cleanup repeats once per original character. For example, "0.456" keeps its zero and
      // becomes "0.45" once the decimal point sits at index 1.
      for (int i = 0; i < length; i++) {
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
      if (activity.balance != null && !"".equals(activity.balance)) {
        if (text != null && !"".equals(text)) {
          if (!".".equals(text)) {
            // For example, "0.45" against balance "0.40" disables the button, while "0.40" would
            // enable it.
            if (Double.valueOf(text) > Double.valueOf(activity.balance)) {
              activity.confirmButton.setEnabled(false);
              activity.confirmButton.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
            } else {
              activity.confirmButton.setEnabled(true);
              activity.confirmButton
                  .setBackgroundResource(R.drawable.selector_common_btn_bg_red_solid);
            }
            activity.moneyInput.setText(text);
          } else {
            // A lone "." becomes "0.", and the cursor below is placed after it.
            activity.moneyInput.setText("0.");
            text = "0.";
          }
        }
      }
      activity.moneyInput.setSelection(text.length());
      activity.canWithdraw = true;
    }
  }
}
