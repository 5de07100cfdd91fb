/*
 * Click handler that closes the bank-card detail screen it was built with.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

class BankDetailBackListener implements View.OnClickListener {
    final PersonBankDetail detailActivity;
    BankDetailBackListener(PersonBankDetail detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        // Only finishes the screen and sets no result for the caller.
        detailActivity.finish();
    }
}
