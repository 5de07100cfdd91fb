/*
 * Handles the delete key in the row of PIN boxes by finding the box whose id matches the key's
 * view and clearing backwards from it.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.KeyEvent;
import android.view.View;

class PinBackspaceListener implements View.OnKeyListener {
    final DialogForTiXianMima dialog;

    PinBackspaceListener(DialogForTiXianMima dialog) {
        this.dialog = dialog;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        int removeBitPosition;
        // Every delete key-down is consumed, so the default delete never runs; key-up and other
        // keys pass through.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            for (removeBitPosition = 0; removeBitPosition < dialog.passwordBoxes.length; ++removeBitPosition) {
                if (dialog.passwordBoxes[removeBitPosition].getId() == v.getId()) {
                    // Box 0 only clears itself. Box 5 holding text only clears itself and keeps
                    // focus, so the last digit can be retyped. Otherwise the current and previous
                    // boxes are both cleared and focus moves back: delete on box 3 clears boxes 3
                    // and 2, enables and focuses 2, and disables 3.
                    if (removeBitPosition >= 1) {
                        if (removeBitPosition == 5 && !dialog.passwordBoxes[removeBitPosition].getText().toString().equals("")) {
                            dialog.passwordBoxes[removeBitPosition].setText("");
                        } else {
                            // Clearing sets blank text, which PinTextWatcher ignores, so these
                            // clears never push focus forward again.
                            dialog.passwordBoxes[removeBitPosition].setText("");
                            dialog.passwordBoxes[removeBitPosition - 1].setText("");
                            dialog.passwordBoxes[removeBitPosition - 1].setEnabled(true);
                            dialog.passwordBoxes[removeBitPosition - 1].requestFocus();
                            dialog.passwordBoxes[removeBitPosition].setEnabled(false);
                        }
                    } else {
                        dialog.passwordBoxes[removeBitPosition].setText("");
                    }
                    break;
                }
            }

            result = true;
        }

        return result;
    }
}
