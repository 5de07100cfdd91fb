/*
 * Click listener that just finishes the bank picker activity it was built with, without calling
 * setResult.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

class PersonSelectorBankCloseListener
        implements android.view.View.OnClickListener {

    final PersonSelectorBank bank;

    PersonSelectorBankCloseListener(PersonSelectorBank bank) {
        this.bank = bank;
    }

    public void onClick(View view) {
        bank.finish();
    }
}
