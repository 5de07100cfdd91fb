/*
 * Item-click listener for the bank list. It looks up the tapped BankInfo in filteredBanks by
 * position, returns its bid, icon and name as extras with RESULT_OK, and finishes the picker.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.common.DebugLog;

class PersonSelectorBankItemClickListener implements AdapterView.OnItemClickListener {

    final PersonSelectorBank bank;

    PersonSelectorBankItemClickListener(PersonSelectorBank bank) {
        this.bank = bank;
    }

    public void onItemClick(AdapterView adapterView, View view, int position,
                            long id) {
        // position is used as an index into filteredBanks, so that list must be in the same order
        // as the adapter currently shown, or a different bank is returned.
        DebugLog.logDebug("PersonSelectorBank", "你选择了"
                + ((PersonSelectorBank.BankInfo) bank.filteredBanks.get(position)).getName());
        Intent intent = new Intent();
        intent.putExtra("bid", ((PersonSelectorBank.BankInfo) bank.filteredBanks.get(position))
                .getId());
        DebugLog.logDebug("PersonSelectorBank",
                (new StringBuilder("icon=")).append(
                        ((PersonSelectorBank.BankInfo) bank.filteredBanks.get(position))
                                .getIcon()).toString());
        intent.putExtra("icon", ((PersonSelectorBank.BankInfo) bank.filteredBanks.get(position))
                .getIcon());
        intent.putExtra("name", ((PersonSelectorBank.BankInfo) bank.filteredBanks.get(position))
                .getName());
        // The caller receives the "bid", "icon" and "name" extras.
        bank.setResult(Activity.RESULT_OK, intent);
        // setResult comes before finish so the caller receives these extras.
        bank.finish();
    }
}
