/*
 * Moves entry to the payment-code box at index so that only that box is editable: it is enabled,
 * focused and given the keyboard, and the box before it is disabled.
 */
package com.qualarel.didi.client.appmode.my.order;

class FocusNextFieldTask implements Runnable {

  final PayCodeTextWatcher watcher;

  final int index;

  FocusNextFieldTask(PayCodeTextWatcher payCodeTextWatcher, int idx) {
    watcher = payCodeTextWatcher;
    this.index = idx;
  }

  @Override
  public void run() {
    watcher.dialog.pwdBoxes[index].setEnabled(true);// 下个输入框修改为可编辑状态
    watcher.dialog.pwdBoxes[index].requestFocus();// 光标移动到下一个输入框
    watcher.dialog.showKeyboard(watcher.dialog.pwdBoxes[index]);
    // For index 3, box 3 takes focus and box 2 is locked; index 0 has no earlier box to lock.
    if (index >= 1) {
      watcher.dialog.pwdBoxes[index - 1].setEnabled(false); // 将上一个输入框内容锁定。
    }
  }
}
