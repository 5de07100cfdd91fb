/*
 * Handles the delete key across the dialog's row of code boxes, so each delete moves focus back
 * one box.
 */
package com.qualarel.didi.client.common.views;

import android.view.KeyEvent;
import android.view.View;

/**
 * 键盘回退监听器，防止数字错位
 */
class CrashKeyListener implements View.OnKeyListener {
    final DialogForTiquCrash dialog;

    CrashKeyListener(DialogForTiquCrash dialogForTiquCrash) {
        this.dialog = dialogForTiquCrash;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isDeleted = false;
        // Only the key-down half is handled. The event is consumed for any delete press, even when
        // no box matches the view.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            for (int i = 0; i < this.dialog.editTexts.length; i++) {
                if (this.dialog.editTexts[i].getId() == v.getId()) {
                    if (i >= 1) {
                        // In box 3, delete clears boxes 3 and 2 and moves focus to box 2. In the
                        // box at index 5, a typed digit is cleared first, and only the next delete
                        // moves back.
                        if (i != 5 || this.dialog.editTexts[i].getText().toString().equals("")) {
                            this.dialog.editTexts[i].setText("");
                            this.dialog.editTexts[i - 1].setText("");
                            this.dialog.editTexts[i - 1].setEnabled(true);
                            this.dialog.editTexts[i - 1].requestFocus();
                            this.dialog.editTexts[i].setEnabled(false);
                        } else {
                            this.dialog.editTexts[i].setText("");
                        }
                    } else {
                        // The first box has no box before it, so delete only clears it.
                        this.dialog.editTexts[i].setText("");
                    }
                    break;
                }
            }
            isDeleted = true;
        }
        return isDeleted;
    }
}
