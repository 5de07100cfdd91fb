/*
 * Handles the delete key in the six password boxes. It clears characters and moves the one
 * enabled, focused box back, so the boxes fill and empty in order.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.KeyEvent;
import android.view.View;

class PwdDeleteKeyListener implements View.OnKeyListener {

    final PasswordInputDialog dialog;

    PwdDeleteKeyListener(PasswordInputDialog dialog) {
        this.dialog = dialog;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of DEL is handled and consumed. Other keys return false, so typed
        // characters still reach the box.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            for (int i = 0; i < dialog.pwdBoxes.length; i++) {
                // The pressed box is found by matching view ids against pwdBoxes.
                if (dialog.pwdBoxes[i].getId() == v.getId()) {
                    if (i >= 1) {
                        // In a filled last box, the first delete only clears that box and keeps
                        // focus. A delete in an empty last box steps back like in the other boxes.
                        if (i == dialog.pwdBoxes.length - 1 && !dialog
                                .pwdBoxes[i].getText().toString().equals("")) {
                            dialog.pwdBoxes[i].setText("");
                        } else {
                            // Clears this box and the previous one, enables and focuses the
                            // previous, then disables this one. For example, delete in the third
                            // box empties boxes two and three and moves focus to box two. The
                            // watcher ignores the empty text these calls set.
                            dialog.pwdBoxes[i].setText("");
                            dialog.pwdBoxes[i - 1].setText("");
                            dialog.pwdBoxes[i - 1].setEnabled(true);
                            dialog.pwdBoxes[i - 1].requestFocus();
                            dialog.pwdBoxes[i].setEnabled(false);
                        }
                    } else {
                        // The first box has no predecessor, so it is only cleared.
                        dialog.pwdBoxes[i].setText("");
                    }
                    return true;
                }
            }
            // A DEL from a view outside the array is still consumed.
            return true;
        }
        return false;
    }
}
