/*
 * Click handler that makes the bank-card detail screen's current card the default card.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

class BankDetailActionListener implements View.OnClickListener {
    final PersonBankDetail detailActivity;
    BankDetailActionListener(PersonBankDetail detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        // Reads cardId when the click happens, not when the listener is built.
        detailActivity.setDefaultCard(detailActivity.cardId);
    }
}
