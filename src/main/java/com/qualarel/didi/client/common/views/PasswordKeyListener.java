/*
 * Handles the delete key for the six password boxes, clearing digits and moving the single enabled
 * box back one place.
 */
package com.qualarel.didi.client.common.views;

import android.view.KeyEvent;
import android.view.View;

class PasswordKeyListener implements View.OnKeyListener {

    final PasswordInputDialog dialog;

    PasswordKeyListener(PasswordInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a delete key-down is consumed, by returning true. Every other key, and the delete
        // key-up, goes to default handling.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            for (int i = 0; i < dialog.pwdBoxes.length; i++) {
                if (dialog.pwdBoxes[i].getId() == v.getId()) {
                    if (i >= 1) {
                        // If the last box holds a digit, it is cleared where it is. An empty last
                        // box, or any middle box, instead clears itself and the previous box,
                        // enables and focuses the previous one, then disables itself. Example:
                        // after three digits, focus sits on the empty box at index 3. Delete
                        // empties index 2 and moves focus there.
                        if ((i == 5) && !(dialog.pwdBoxes[i].getText().toString()).equals("")) {
                            dialog.pwdBoxes[i].setText("");
                            break;
                        } else {
                            dialog.pwdBoxes[i].setText("");
                            dialog.pwdBoxes[i - 1].setText("");
                            dialog.pwdBoxes[i - 1].setEnabled(true);
                            dialog.pwdBoxes[i - 1].requestFocus();
                            dialog.pwdBoxes[i].setEnabled(false);
                            break;
                        }
                    } else {
                        // The first box has nothing before it, so it is only cleared.
                        dialog.pwdBoxes[i].setText("");
                        break;
                    }
                }
            }
            return true;
        }
        return false;
    }

}
