/*
 * Shows the missing-pay-password message dialog when PayJsInterface.confirmPay runs it on the UI
 * thread. The cancel and go-to-settings button labels come from string resources. It reads context
 * from its owner and passes itself to PayPasswordPromptListener, so the confirm button can reach
 * the same context.
 */
package com.qualarel.didi.client.web.jsbridge;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.DialogFactory;

class PayPasswordPrompt implements Runnable {
    final PayJsInterface owner;

    PayPasswordPrompt(PayJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DialogFactory.createMessageDialog(
                owner.context,
                owner.context.getResources().getString(
                        R.string.pay_no_paypwd),
                owner.context.getResources()
                        .getString(R.string.pay_cancel),
                owner.context.getResources().getString(
                        R.string.pay_goto_setting),
                new PayPasswordPromptListener(this)).show();
    }
}
