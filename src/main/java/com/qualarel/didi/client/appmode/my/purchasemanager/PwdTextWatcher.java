/*
 * Moves the password input forward: once a box gets text, the next box is enabled, focused and
 * given the keyboard, and the filled box is disabled. When the last box gets text, the six texts
 * are joined and passed to the listener, which also hides the keyboard and dismisses the dialog.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.text.Editable;
import android.text.TextWatcher;

class PwdTextWatcher implements TextWatcher{

    final PasswordInputDialog dialog;

    PwdTextWatcher(PasswordInputDialog dialog) {
        this.dialog = dialog;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        // The edited box is found through the window's current focus, not through s. The id is
        // read once before the loop, so moving focus inside the loop cannot make the next box
        // match too.
        int id = dialog.getWindow().getCurrentFocus().getId();
        // Empty text, such as the clearing done by PwdDeleteKeyListener, does not move focus.
        if (s.toString().trim().length() > 0) {
            for (int i = 0; i < dialog.pwdBoxes.length; i++) {
                if (dialog.pwdBoxes[i].getId() == id) {
                    int next = i + 1;
                    if (next != dialog.pwdBoxes.length) {
                        dialog.pwdBoxes[next].setEnabled(true);
                        dialog.pwdBoxes[next].requestFocus();
                        dialog.showKeyboard(dialog.pwdBoxes[next]);
                        if (next >= 1)
                            dialog.pwdBoxes[next - 1].setEnabled(false);
                    } else {
                        // Joins the boxes in index order. For example, boxes holding 1, 2, 3, 4, 5
                        // and 6 give "123456".
                        String sb = "";
                        for (int j = 0; j < dialog.pwdBoxes.length; j++) {
                            sb += dialog.pwdBoxes[j].getText().toString();
                        }

                        // With no listener, the full password is not reported and the dialog stays
                        // open with the keyboard showing.
                        if (dialog.listener != null) {
                            dialog.listener.onPasswordEntered(sb);
                            dialog.hideKeyboard(dialog.pwdBoxes[dialog.pwdBoxes.length - 1]);
                            dialog.dismiss();
                        }
                    }
                }
            }
        }
    }
}
