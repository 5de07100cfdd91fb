/*
 * Main-thread handler that turns the bank list sent by the response listener (arg1 1, obj a
 * JSONArray) into BankInfo objects. It stores them in the activity's allBanks, copies them into
 * filteredBanks, and sets a new BankAdapter on the list view. Messages with any other arg1 are
 * ignored.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

class PersonSelectorBankHandler extends Handler {

    final PersonSelectorBank bank;

    PersonSelectorBankHandler(PersonSelectorBank bank) {
        this.bank = bank;
    }

    public void handleMessage(Message message) {
        switch (message.arg1) {
            case 1:
                bank.globalLayout.setVisibility(android.view.View.VISIBLE);
                JSONArray data = (JSONArray) message.obj;
                if (data != null) {
                    // On a JSON error the loop stops silently: banks parsed so far stay in
                    // allBanks, and the addAll into filteredBanks is skipped.
                    try {
                        // allBanks is rebuilt for each message, but filteredBanks is only appended
                        // to by addAll.
                        bank.allBanks = new ArrayList();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jo = data.getJSONObject(i);
                            JsonWrapper jw = new JsonWrapper(jo);
                            PersonSelectorBank.BankInfo info = bank.new BankInfo();
                            info.setId(jw.getString("bid"));
                            info.setName(jw.getString("name"));
                            info.setBankCode(jw.getString("code"));
                            info.setIcon(jw.getString("icon"));
                            bank.allBanks.add(info);
                        }
                        bank.filteredBanks.addAll(bank.allBanks);
                    } catch (Exception exception) {
                    }
                }
                // When data is null, allBanks keeps whatever it held before, and the adapter is
                // built from that.
                PersonSelectorBank.BankAdapter adapter = bank.new BankAdapter(bank,
                        bank.allBanks);
                bank.listView.setAdapter(adapter);
                break;
        }
    }
}
