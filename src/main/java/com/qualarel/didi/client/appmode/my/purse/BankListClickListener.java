/*
 * Opens the DialogForBankList picker for DialogForTiXianMima's bound cards, passing the list as
 * the "bank" parcelable extra with request code 12.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.logging.Logger;

class BankListClickListener implements View.OnClickListener {
    final DialogForTiXianMima dialog;

    BankListClickListener(DialogForTiXianMima dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // A null or empty card list makes the click do nothing, so the picker never opens without
        // cards.
        if (dialog.bankCards != null && dialog.bankCards.size() != 0) {
            Intent i = new Intent();
            Logger.logDebug("DialogForTiXianMima", dialog.bankCards.toString());
            i.putParcelableArrayListExtra("bank", dialog.bankCards);
            i.setClass(dialog, DialogForBankList.class);
            dialog.startActivityForResult(i, 12);
        }
    }
}
