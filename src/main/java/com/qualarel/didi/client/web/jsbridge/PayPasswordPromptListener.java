/*
 * Answers the buttons of the dialog shown by PayPasswordPrompt. Confirm opens PersonSetPayPassword
 * with the "from" extra set to fromReset, reaching the context through owner.owner. Cancel takes
 * no action.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.content.Intent;

import com.qualarel.didi.client.appmode.my.purse.PersonSetPayPassword;
import com.qualarel.didi.client.common.views.RemindDialog;

class PayPasswordPromptListener implements RemindDialog.RemindDialogListener {
    final PayPasswordPrompt owner;

    PayPasswordPromptListener(PayPasswordPrompt owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        Intent setpasswordIntent = new Intent(owner.owner.context,
                PersonSetPayPassword.class);
        setpasswordIntent.putExtra("from",
                PersonSetPayPassword.fromReset);
        owner.owner.context.startActivity(setpasswordIntent);
    }

    @Override
    public void onCancel() {
    }
}
