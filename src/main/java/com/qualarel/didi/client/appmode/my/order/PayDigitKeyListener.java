/*
 * Handles the delete key for the payment-code boxes by stepping focus back one box. Only the
 * key-down of DEL is consumed; every other key event, the DEL key-up included, returns false and
 * is left to the box.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.KeyEvent;
import android.view.View;

class PayDigitKeyListener implements View.OnKeyListener {

  final OrderPayInputDialog dialog;

  PayDigitKeyListener(OrderPayInputDialog orderPayInputDialog) {
    this.dialog = orderPayInputDialog;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
      for (int i = 0; i < dialog.pwdBoxes.length; i++) {
        if (dialog.pwdBoxes[i].getId() == v.getId()) {
          if (i < 1) {
            dialog.pwdBoxes[i].setText("");
          } else { // 当前选中输入框为第二个及以上时
            // The last box (index 5) holding a character only loses that character and keeps
            // focus, so the next delete steps back. For example, DEL on an empty box 3 clears
            // boxes 3 and 2 and moves focus to box 2.
            if (i==5 && !dialog.pwdBoxes[i].getText().toString().equals("")){
              dialog.pwdBoxes[i].setText("");
            } else{
              dialog.pwdBoxes[i].setText("");// 删掉当前输入框中已输入字符
            dialog.pwdBoxes[i - 1].setText("");// 删掉上一个输入框中已输入字符
              dialog.pwdBoxes[i - 1].setEnabled(true);// 激活上一个输入框
            dialog.pwdBoxes[i - 1].requestFocus();// 激活上一个输入框
            dialog.pwdBoxes[i].setEnabled(false);// 冻结当前输入框
            }
          }
          break;
        }
      }
      // true is returned even when no box id matches v.
      return true;
    } else {
      return false;
    }
  }
}
