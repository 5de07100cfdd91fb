/*
 * Moves input to the box at index. It enables that box, focuses it, opens the keyboard on it, and
 * then disables the box before it. Typing one digit thus hands the single editable slot to the
 * next box.
 */
package com.qualarel.didi.client.common.views;

class FocusNextRunnable implements Runnable {
    final PasswordTextWatcher2 watcher;
    final int index;

    FocusNextRunnable(PasswordTextWatcher2 watcher, int index) {
        this.watcher = watcher;
        this.index = index;
    }

    @Override
    public void run() {
        watcher.dialog.codeFields[index].setEnabled(true);
        watcher.dialog.codeFields[index].requestFocus();
        watcher.dialog.showKeyboard(watcher.dialog.codeFields[index]);
        if (index >= 1) watcher.dialog.codeFields[index - 1].setEnabled(false);
    }
}
