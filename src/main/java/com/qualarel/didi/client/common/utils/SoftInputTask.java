/*
 * A TimerTask that shows or hides the soft keyboard for one EditText when the timer fires. "open"
 * forces it shown, and any other action hides it.
 */
package com.qualarel.didi.client.common.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class SoftInputTask extends TimerTask {
    final EditText editText;
    final String action;

    SoftInputTask(EditText editText, String action) {
        this.editText = editText;
        this.action = action;
    }

    @Override
    public void run() {
        Context ctx = editText.getContext();
        InputMethodManager inputMethodManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // action must be non-null; equals is called on it.
        if (action.equals("open")) {
            inputMethodManager.showSoftInput(editText,
                    InputMethodManager.SHOW_FORCED);
        } else {
            // Hiding goes through the field's window token, so the field must still be attached.
            inputMethodManager.hideSoftInputFromWindow(
                    editText.getWindowToken(), 0);
        }
    }
}
