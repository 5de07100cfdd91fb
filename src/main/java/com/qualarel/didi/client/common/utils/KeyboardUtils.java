package com.qualarel.didi.client.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;

/**
 * 软键盘的打开与隐藏
 */
public class KeyboardUtils {

    private static final Timer TIMER = new Timer(true);

    /**
     * "open" shows the keyboard for the field after 300 ms; any other action hides it.
     */
    public static void setInputMode(EditText editText, String action) {
        Timer timer = TIMER;
        timer.schedule(new SoftInputTask(editText, action), 300);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
