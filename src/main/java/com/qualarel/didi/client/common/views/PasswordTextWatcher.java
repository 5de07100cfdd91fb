/*
 * Moves password entry forward after each box receives a character. Once the sixth box is filled,
 * it joins all six boxes and passes the string to the dialog's listener.
 */
package com.qualarel.didi.client.common.views;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {

    final PasswordInputDialog dialog;

    PasswordTextWatcher(PasswordInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The changed box is identified through window focus, not through the Editable, so the
        // focused box must be the one being typed into.
        final int id = dialog.getWindow().getCurrentFocus().getId();//获取当前获得焦点的EditText

        // Clearing text, as the key listener does, arrives here as an empty string and is skipped,
        // so a delete never moves focus forward. Whitespace-only text is skipped too.
        if (s.toString().trim().length() > 0) {
            for (int i = 0; i < dialog.pwdBoxes.length; i++) {

                if (dialog.pwdBoxes[i].getId() == id) {
                    if ((i + 1) != dialog.pwdBoxes.length) {
                        // Example: a digit typed into index 2 enables and focuses index 3, asks
                        // for the keyboard, then disables index 2. This leaves exactly one enabled
                        // box.
                        dialog.pwdBoxes[i + 1].setEnabled(true);
                        dialog.pwdBoxes[i + 1].requestFocus();
                        dialog.showKeyboard(dialog.pwdBoxes[i + 1]);
                        if ((i + 1) >= 1) {
                            dialog.pwdBoxes[i + 1 - 1].setEnabled(false);
                        }
                    } else {
                        // Reached from the box at index 5. The six texts are joined in box order
                        // to form the password.
                        String pwd = "";
                        for (int j = 0; j < dialog.pwdBoxes.length; j++) {
                            pwd += dialog.pwdBoxes[j].getText().toString();
                        }
                        // With no listener, the keyboard and the dialog stay as they are after the
                        // sixth digit.
                        if (dialog.listener != null) {
                            dialog.listener.onPasswordEntered(pwd);
                            dialog.hideKeyboard(dialog.pwdBoxes[5]);
                            dialog.dismiss();
                        }
                    }
                }
            }
        }

    }

}
