/*
 * Runnable that moves input to the password box at the given index by enabling it, focusing it,
 * opening the keyboard on it and disabling the box before it, so only the newest box takes typing.
 */
package com.qualarel.didi.client.appmode.my.purse;

class FocusNextPasswordBoxTask implements Runnable {
    final PasswordInputWatcher parent;
    final int index;

    FocusNextPasswordBoxTask(PasswordInputWatcher parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void run() {
        parent.activity.pwdBoxes[index].setEnabled(true);
        parent.activity.pwdBoxes[index].requestFocus();
        parent.activity.showKeyboard(parent.activity.pwdBoxes[index]);
        // Index 0 has no earlier box to lock.
        if (index >= 1) {
            parent.activity.pwdBoxes[index - 1].setEnabled(false);
        }
    }
}
