/*
 * Moves input to the code box at index: it enables and focuses that box, shows the keyboard, and
 * disables the box before it, so only one box takes input at a time.
 */
package com.qualarel.didi.client.common.views;

/**
 * 焦点移到下一个EditText
 */
class FocusNextRunnable2 implements Runnable {
    final CrashTextWatcher watcher;
    final int index;

    FocusNextRunnable2(CrashTextWatcher crashTextWatcher, int index) {
        this.watcher = crashTextWatcher;
        this.index = index;
    }

    public void run() {
        this.watcher.dialog.editTexts[this.index].setEnabled(true);
        this.watcher.dialog.editTexts[this.index].requestFocus();
        this.watcher.dialog.showKeyboard(this.watcher.dialog.editTexts[this.index]);
        if (this.index >= 1) {
            //将前面的输入框置为不可输入状态
            this.watcher.dialog.editTexts[this.index - 1].setEnabled(false);
        }
    }
}
