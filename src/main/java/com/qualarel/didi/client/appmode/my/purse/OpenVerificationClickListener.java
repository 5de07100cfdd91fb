/*
 * Opens the payment password check from the bank list screen and passes
 * PersonVerificationPwd.fromOther as the "from" extra.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;
import android.view.View;

class OpenVerificationClickListener implements View.OnClickListener {
    final PersonBankList list;

    OpenVerificationClickListener(PersonBankList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(list, PersonVerificationPwd.class);
        intent.putExtra("from", PersonVerificationPwd.fromOther);
        list.startActivity(intent);
    }
}
