/*
 * Filters the bank list as the user types. Each text change rebuilds filteredBanks from the
 * trimmed search text via filterBanks, switches between the list and the empty layout, and sets a
 * new BankAdapter over the result.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.text.Editable;
import android.text.TextWatcher;

class PersonSelectorBankSearchWatcher
        implements TextWatcher {

    final PersonSelectorBank bank;

    PersonSelectorBankSearchWatcher(PersonSelectorBank bank) {
        this.bank = bank;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (bank.searchInput.getText().toString().trim() != null) {
            String key = bank.searchInput.getText().toString().trim();
            bank.filteredBanks = bank.filterBanks(key);
            // An empty result, such as a key that matches no bank, hides the list and shows
            // emptyLayout; any match does the reverse.
            if (bank.filteredBanks.size() == 0) {
                bank.emptyLayout.setVisibility(android.view.View.VISIBLE);
                bank.listView.setVisibility(android.view.View.GONE);
            } else {
                bank.emptyLayout.setVisibility(android.view.View.GONE);
                bank.listView.setVisibility(android.view.View.VISIBLE);
            }
        } else {
            bank.filteredBanks = bank.allBanks;
        }
        // A fresh adapter is built on every text change rather than notifying the old one.
        PersonSelectorBank.BankAdapter adapter = bank.new BankAdapter(bank,
                bank.filteredBanks);
        bank.listView.setAdapter(adapter);
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j,
                                  int k) {
    }

    public void afterTextChanged(Editable editable) {
    }
}
