/*
 * One-shot TimerTask that shows or hides the soft keyboard for an EditText. Action "1" forces the
 * keyboard to show; any other action hides it.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class KeyboardTimerTask extends TimerTask {
    final EditText inputView;
    final String action;

    KeyboardTimerTask(EditText inputView, String action) {
        this.inputView = inputView;
        this.action = action;
    }

    @Override
    public void run() {
        // The InputMethodManager is looked up only when the task fires, on the Timer's thread.
        InputMethodManager inputManager = (InputMethodManager) inputView.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (action.equals("1")) {
            inputManager.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
        } else {
            // Uses the window token the view has when the task fires, not when it was scheduled.
            inputManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }
}
