/*
 * Drives entry across the row of single-character payment-code boxes. After each edit it finds the
 * focused box and either posts FocusNextFieldTask for the next box or, at the last box, joins all
 * box texts in order and calls submitPayment.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualarel.didi.client.common.logging.Logger;

class PayCodeTextWatcher implements TextWatcher {

  final OrderPayInputDialog dialog;

  PayCodeTextWatcher(OrderPayInputDialog orderPayInputDialog) {
    this.dialog = orderPayInputDialog;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void afterTextChanged(Editable s) {
    int currentId = dialog.getWindow().getCurrentFocus().getId(); // 当前聚焦的输入框id
    // Edits that leave only blanks, such as the setText("") calls from PayDigitKeyListener, stop
    // here, so deleting never moves focus forward.
    if (s.toString().trim().length() > 0) {
      for (int i = 0; i < dialog.pwdBoxes.length; i++) {
        if (dialog.pwdBoxes[i].getId() == currentId) {
          int nextIndex = i + 1; // 当前聚焦的输入框的下一个输入框的下标
          // With six boxes, a digit in box 2 moves focus to box 3, while a digit in box 5 reaches
          // pwdBoxes.length and submits the six joined characters.
          if (nextIndex != dialog.pwdBoxes.length) {
            dialog.runOnUiThread(new FocusNextFieldTask(this, nextIndex));
          } else {
            String code = "";
            for (int j = 0; j < dialog.pwdBoxes.length; j++) {
              code += dialog.pwdBoxes[j].getText().toString();
            }
            Logger.logDebug("OrderPayInputDialog", "input is success");
            dialog.submitPayment(code);
          }
        }
      }
    }
  }
}
