/*
 * Moves PIN input to box index by enabling it, focusing it, showing the keyboard for it and
 * disabling the box before it, so forward typing leaves one editable box.
 */
package com.qualarel.didi.client.appmode.my.purse;

class FocusPinRunnable implements Runnable {
    final PinTextWatcher owner;
    final int index;

    FocusPinRunnable(PinTextWatcher owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public void run() {
        owner.dialog.passwordBoxes[index].setEnabled(true);
        owner.dialog.passwordBoxes[index].requestFocus();
        owner.dialog.showKeyboard(owner.dialog.passwordBoxes[index]);
        // Box 0 has no predecessor, and this guard avoids index -1.
        if (index >= 1) {
            owner.dialog.passwordBoxes[index - 1].setEnabled(false);
        }
    }
}
