/*
 * Closes the bank list screen when the attached view is tapped, with no result set.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final PersonBankList list;

    FinishOnClickListener(PersonBankList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        list.finish();
    }
}
