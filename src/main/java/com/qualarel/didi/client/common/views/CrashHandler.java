/*
 * Handles the result messages that ExchangeResponseHandler posts for DialogForTiquCrash.
 */
package com.qualarel.didi.client.common.views;

import android.os.Handler;
import android.os.Message;

class CrashHandler extends Handler {
    final DialogForTiquCrash dialog;

    CrashHandler(DialogForTiquCrash dialogForTiquCrash) {
        this.dialog = dialogForTiquCrash;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // What 0 (exchange failed) and what 1 (succeeded) both hide the keyboard from the box
            // at index 5. Any other value, including -2 for unreadable JSON, does nothing.
            case 0:
                // 关闭输入软键盘
                this.dialog.hideKeyboard(this.dialog.editTexts[5]);
                return;
            case 1:
                // 关闭输入软键盘
                this.dialog.hideKeyboard(this.dialog.editTexts[5]);
                return;
            default:
                return;
        }
    }
}
