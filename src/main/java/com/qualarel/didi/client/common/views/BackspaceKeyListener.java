/*
 * Handles the delete key on the six digit boxes of the payment password dialog. It clears digits
 * and moves the one enabled, focused box a step back, so that entry always runs left to right.
 */
package com.qualarel.didi.client.common.views;

import android.view.KeyEvent;
import android.view.View;

/**
 * @description: 回退键监听
 */
class BackspaceKeyListener implements View.OnKeyListener {
    final PayPasswordDialog dialog;

    BackspaceKeyListener(PayPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of delete is handled, and it returns true so the box's own delete
        // handling is skipped and this method alone decides what is cleared. Key-up and all other
        // keys return false.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            for (int i = 0; i < dialog.codeFields.length; i++) {
                // The one listener instance serves all six boxes, so the box that sent the key is
                // found by matching view ids.
                if (dialog.codeFields[i].getId() == v.getId()) {
                    // 当前焦点不在第一个
                    if (i >= 1) {
                        // 当前第6个输入不为空时清空自己
                        if (i == 5 && !dialog.codeFields[i].getText().toString().equals("")) {
                            dialog.codeFields[i].setText("");
                        } else {
                            // 清空本身和前一个并将焦点转移到前一个
                            dialog.codeFields[i].setText("");
                            dialog.codeFields[i - 1].setText("");
                            // The previous box is enabled before it asks for focus, because a
                            // disabled view cannot take focus. The current box is disabled
                            // afterwards so that only one box stays editable.
                            dialog.codeFields[i - 1].setEnabled(true);
                            dialog.codeFields[i - 1].requestFocus();
                            dialog.codeFields[i].setEnabled(false);
                        }
                    } else {
                        // 当前焦点为第一个 则清空自己
                        dialog.codeFields[i].setText("");
                    }
                    break;
                }
            }
            return true;
        }
        return false;
    }

}
