/*
 * Timer task that shows the soft keyboard for an EditText when the action is "1" and hides it
 * otherwise.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class ShowSoftInputTask extends TimerTask {
    final EditText input;
    final String action;

    ShowSoftInputTask(EditText editText, String str) {
        this.input = editText;
        this.action = str;
    }

    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The action must not be null. Any value other than "1", including an empty one, hides the
        // keyboard.
        if (this.action.equals("1")) {
            inputMethodManager.showSoftInput(this.input, InputMethodManager.SHOW_FORCED);
        } else {
            inputMethodManager.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        }
    }
}
