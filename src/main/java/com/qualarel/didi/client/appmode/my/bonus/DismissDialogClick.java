/*
 * Click listener that closes the given BonusPopupWindow by calling dismiss on every click.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

class DismissDialogClick implements View.OnClickListener {
    final MyBountNew.BonusPopupWindow dialog;

    DismissDialogClick(MyBountNew.BonusPopupWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
