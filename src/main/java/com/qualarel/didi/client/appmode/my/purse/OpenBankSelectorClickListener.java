/*
 * Opens the bank picker for a result with request code 1, so the chosen bank comes back through
 * the bind screen's onActivityResult under that code.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;
import android.view.View;

/**
 * Set click listener for open bank selector.
 */
class OpenBankSelectorClickListener implements View.OnClickListener {
    final PersonBindCard card;

    OpenBankSelectorClickListener(PersonBindCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(card, PersonSelectorBank.class);
        card.startActivityForResult(intent, 1);
    }
}
