/*
 * Keeps the typed purchase quantity between 0 and stockNum, rewrites the field with the clamped
 * number, puts the cursor back, and refreshes the total.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.text.Editable;
import android.text.TextWatcher;

class QuantityTextWatcher implements TextWatcher {
    final PayOrderActivity activity;
    String previousText;

    QuantityTextWatcher(PayOrderActivity activity) {
        this.activity = activity;
        this.previousText = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (activity.creditEnabled) {
            previousText = activity.numEdit.getText().toString().trim();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.creditEnabled) {
            // creditEnabled also works as a reentrancy guard. The setText below fires
            // afterTextChanged again, and clearing the flag first turns that nested call into a
            // no-op until the flag is restored at the end.
            activity.creditEnabled = false;
            int previousLen = activity.numEdit.getText().toString().trim().length();
            int start = activity.numEdit.getSelectionStart();
            try {
                String quantity = activity.numEdit.getText().toString().trim();
                // An empty field counts as 0, which SubmitOrderClickListener then refuses. Text
                // that fails to parse, such as a number beyond int range, leaves the previous
                // quantity in place.
                if (quantity.equals("")) {
                    quantity = "0";
                }
                activity.quantity = Integer.valueOf(quantity);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (activity.quantity < 0) {
                activity.quantity = 0;
            } else if (activity.quantity > activity.stockNum) {
                activity.quantity = activity.stockNum;
            }

            // 是EditText的内容改变之后，代码自动往最后移动了，需要重新获得
            String main = "" + activity.quantity;
            activity.numEdit.setText("" + main);
            // Shifts the cursor back by the change in length. Typing 120 with stockNum 50 and the
            // cursor at 3 gives "50", a move of 1, and the cursor at 2.
            int move = previousLen - main.length();
            int position = start - move;
            activity.numEdit.setSelection(Math.max(0, position));

            activity.refreshTotal();
            activity.creditEnabled = true;
        }
    }
}
