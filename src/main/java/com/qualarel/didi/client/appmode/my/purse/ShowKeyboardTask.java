/*
 * Shows or hides the soft keyboard for one input when the timer fires. Mode "1" forces the
 * keyboard open, and any other mode hides it using the input's window token. Running as a
 * TimerTask lets callers delay the call until the input is ready.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
  final EditText input;
  final String mode;

  ShowKeyboardTask(EditText input, String mode) {
    this.input = input;
    this.mode = mode;
  }

  @Override
  public void run() {
    InputMethodManager imm = (InputMethodManager) input.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    // 显示键盘
    if (mode.equals("1")) {
      imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
      // 隐藏键盘
    } else {
      imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
  }
}
