/*
 * Opens the card detail screen for a tapped row, copying that card's icon URL, bank name, number,
 * holder name, sub-bank name and id from the activity's bankCards into Intent extras.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BankItemClickListener implements AdapterView.OnItemClickListener {
    final PersonBankList list;

    BankItemClickListener(PersonBankList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        // position indexes bankCards directly. This only holds while the adapter shows that same
        // list with no extra rows.
        Intent intent = new Intent();
        intent.putExtra("bank_icon", list.bankCards.get(position).getBankIconUrl());
        intent.putExtra("bank_name", list.bankCards.get(position).getBankName());
        intent.putExtra("bank_num", list.bankCards.get(position).getCardNumber());
        intent.putExtra("name", list.bankCards.get(position).getHolderName());
        intent.putExtra("bank_sub_name", list.bankCards.get(position).getSubBankName());
        intent.putExtra("cid", list.bankCards.get(position).getCardId());
        // The list activity serves as the Context for the explicit target. The extra keys such as
        // bank_num and cid are plain strings, so any reader must use the same spelling.
        intent.setClass(list, PersonBankDetail.class);
        list.startActivity(intent);
    }
}
