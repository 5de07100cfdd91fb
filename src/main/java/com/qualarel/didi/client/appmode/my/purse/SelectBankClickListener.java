/*
 * Opens the bank picker with request code 1, the same launch that OpenBankSelectorClickListener
 * makes, so results arrive under one code.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;
import android.view.View;

/**
 * Set click listener for select bank code.
 */
class SelectBankClickListener implements View.OnClickListener {
    final PersonBindCard card;

    SelectBankClickListener(PersonBindCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(card, PersonSelectorBank.class);
        card.startActivityForResult(intent, 1);
    }
}
