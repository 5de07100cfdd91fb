/*
 * Drives forward PIN entry for DialogForTiXianMima. Each filled box hands focus to the next
 * through FocusPinRunnable on the UI thread. Once the last box is filled, all boxes are joined and
 * sent to submitWithdraw with the selected card's bank code, card number, holder name and the
 * amount.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualarel.didi.client.common.logging.Logger;

class PinTextWatcher implements TextWatcher {
    final DialogForTiXianMima dialog;

    PinTextWatcher(DialogForTiXianMima dialog) {
        this.dialog = dialog;
    }

    public void afterTextChanged(Editable editable) {
        // The box is identified by the window's focused view id rather than by the Editable, so
        // the focused box must be the one just typed into.
        int itemId = dialog.getWindow().getCurrentFocus().getId();
        // Blank text, such as PinBackspaceListener's clears, is skipped so that deleting never
        // advances focus.
        if (editable.toString().trim().length() > 0) {
            for (int i = 0; i < dialog.passwordBoxes.length; ++i) {
                if (dialog.passwordBoxes[i].getId() == itemId) {
                    int j = i + 1;
                    if (j != dialog.passwordBoxes.length) {
                        dialog.runOnUiThread(new FocusPinRunnable(this, j));
                    } else {
                        String password = "";
                        int k = 0;

                        // Joined in box order: boxes holding 1, 2, 3, 4, 5, 6 give "123456".
                        while (k < dialog.passwordBoxes.length) {
                            password = password + dialog.passwordBoxes[k].getText().toString();
                            ++k;
                        }

                        Logger.logDebug("DialogForTiXianMima", "input is success");
                        // With no cards loaded the password is built but not submitted and the
                        // keyboard stays open; selectedIndex must lie inside the list.
                        if (dialog.bankCards != null && dialog.bankCards.size() != 0) {
                            dialog.submitWithdraw(password, ((MyBankCard) dialog.bankCards.get(dialog.selectedIndex)).getBankCode(), ((MyBankCard) dialog.bankCards.get(dialog.selectedIndex)).getCardNumber(), ((MyBankCard) dialog.bankCards.get(dialog.selectedIndex)).getHolderName(), dialog.amount);
                            dialog.hideKeyboard(dialog.passwordBoxes[5]);
                        }
                    }
                }
            }
        }
    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
