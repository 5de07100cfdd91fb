/*
 * Cleans up the withdrawal amount as it is typed: leading zeros are removed unless followed by a
 * dot, digits after the last dot are cut to two, and a leading dot gets a 0 in front. While the
 * text is rewritten, the activity's amountWatcherEnabled flag is cleared, so the setText calls
 * that fire this watcher again skip both handlers. The flag is set back afterwards.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.text.Editable;
import android.text.TextWatcher;

class WithdrawAmountTextWatcher implements TextWatcher {

    final ShopWithDrawActivity activity;
    /**
     * Trimmed text before the current edit, used to tell when a dot first appears.
     */
    String lastText;

    WithdrawAmountTextWatcher(ShopWithDrawActivity activity) {
        this.activity = activity;
        lastText = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if (activity.amountWatcherEnabled) {
            lastText = activity.amountInput.getText().toString().trim();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.amountWatcherEnabled) {
            activity.amountWatcherEnabled = false;
            String temp = activity.amountInput.getText().toString().trim();
            int length = temp.length();
            int cursor = activity.amountInput.getSelectionStart();
            // Runs once per original character, and each pass removes at most one leading zero.
            // For example, "007.456" becomes "07.45" and then "7.45"; a lone "0" stays because it
            // is shorter than two characters.
            for (int i = 0; i < length; i++) {
                if (!temp.startsWith("0.") && temp.startsWith("0")) {
                    if (temp.length() >= 2) {
                        temp = temp.substring(1, temp.length());
                    }
                }
                if (temp.contains(".")) {
                    int index = temp.lastIndexOf(".");
                    if (temp.length() >= index + 3) {
                        temp = temp.substring(0, index + 3);
                    }
                }
            }
            // Example: ".5" becomes "0.5".
            if (temp.startsWith(".")) {
                temp = "0" + temp;
                activity.amountInput.setText(temp);
            } else if (!temp.equals(activity.amountInput.getText().toString().trim())) {
                activity.amountInput.setText(temp);
            }
            // selection
            int minus = length - temp.length();
            cursor = Math.max(0, cursor - minus);
            // When this edit adds the first dot, the cursor is placed just after it; for example,
            // typing "." after "12" puts it at 3.
            if (!lastText.contains(".") && temp.contains(".")) {
                activity.amountInput.setSelection(temp.indexOf(".") + 1);
            } else {
                activity.amountInput.setSelection(cursor);
            }
            activity.amountWatcherEnabled = true;
        }
    }

}
