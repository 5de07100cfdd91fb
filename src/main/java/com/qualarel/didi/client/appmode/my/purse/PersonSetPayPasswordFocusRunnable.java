/*
 * Posted by the input watcher to move entry forward. It enables the box at index, focuses it,
 * shows the keyboard for it, and disables the previous box.
 */
package com.qualarel.didi.client.appmode.my.purse;

class PersonSetPayPasswordFocusRunnable implements Runnable {

    final int index;
    final PersonSetPayPasswordInputWatcher watcher;

    PersonSetPayPasswordFocusRunnable(PersonSetPayPasswordInputWatcher watcher, int index) {
        this.watcher = watcher;
        this.index = index;
    }

    public void run() {
        watcher.owner.pwdBoxes[index].setEnabled(true);
        watcher.owner.pwdBoxes[index].requestFocus();
        watcher.owner.showKeyboard(watcher.owner.pwdBoxes[index]);
        if (index >= 1)
            watcher.owner.pwdBoxes[index - 1].setEnabled(false);
    }
}
