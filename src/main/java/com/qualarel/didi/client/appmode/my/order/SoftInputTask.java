/*
 * TimerTask that shows or hides the soft keyboard for one EditText when the timer fires. A flag of
 * exactly "1" shows it with SHOW_FORCED, and any other non-null flag hides it using the field's
 * window token.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class SoftInputTask extends TimerTask {

  final EditText editText;

  final String showFlag;

  SoftInputTask(EditText editText, String flag) {
    this.editText = editText;
    showFlag = flag;
  }

  @Override
  public void run() {
    InputMethodManager inputManager =
        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (showFlag.equals("1")) {
      // 调用方法打开软键盘
      inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    } else {
      inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
  }
}
