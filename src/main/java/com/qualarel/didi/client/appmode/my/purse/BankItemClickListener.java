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
    public void onItemClick(AdapterView<?> paramAdapterView,
                            View paramView, int paramInt, long paramLong) {
        // paramInt indexes bankCards directly. This only holds while the adapter shows that same
        // list with no extra rows.
        Intent intent = new Intent();
        intent.putExtra("bank_icon", list.bankCards.get(paramInt).getBankIconUrl());
        intent.putExtra("bank_name", list.bankCards.get(paramInt).getBankName());
        intent.putExtra("bank_num", list.bankCards.get(paramInt).getCardNumber());
        intent.putExtra("name", list.bankCards.get(paramInt).getHolderName());
        intent.putExtra("bank_sub_name", list.bankCards.get(paramInt).getSubBankName());
        // Only display fields and cid are passed. The default flag and bank code are not.
        intent.putExtra("cid", list.bankCards.get(paramInt).getCardId());
        intent.setClass(list, PersonBankDetail.class);
        list.startActivity(intent);
    }
}
