/*
 * Advances through the dialog's code boxes as digits are typed. When a box gets text, focus moves
 * to the next box; when the last box is filled, all box texts are joined and submitted.
 */
package com.qualarel.didi.client.common.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qualarel.didi.client.common.logging.Logger;

class CrashTextWatcher implements TextWatcher {
    final DialogForTiquCrash dialog;

    CrashTextWatcher(DialogForTiquCrash dialogForTiquCrash) {
        this.dialog = dialogForTiquCrash;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Some view in the window must hold focus; the focused box is the one just typed into.
        View currentFocus = this.dialog.getWindow().getCurrentFocus();
        int currentFocusViewId = currentFocus.getId();

        // Whitespace-only or cleared text, such as CrashKeyListener's setText(""), does not
        // advance focus.
        if (s.toString().trim().length() > 0) {
            for (int i = 0; i < this.dialog.editTexts.length; i++) {
                if (this.dialog.editTexts[i].getId() == currentFocusViewId) {
                    int currentPassedViewIndex = i + 1;
                    //判断是否输入完整
                    if (currentPassedViewIndex != this.dialog.editTexts.length) {
                        this.dialog.runOnUiThread(new FocusNextRunnable2(this, currentPassedViewIndex));
                    } else {
                        String code = "";
                        // Reusing i leaves it at the array length, so the outer loop also ends
                        // after submitting.
                        for (i = 0; i < this.dialog.editTexts.length; i++) {
                            code = code + this.dialog.editTexts[i].getText().toString();
                        }
                        Logger.logDebug("DialogForTiquCrash", "input is success");
                        this.dialog.submitCrash(code);
                    }
                }
            }
        }
    }
}
