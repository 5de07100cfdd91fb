/*
 * Checks the bind-card form in order: bank chosen, card number present, name present, number long
 * enough. It shows a toast for the first check that fails. Only when all checks pass does it send
 * the bind request and lock the submit button.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * Set check and submit listener.
 */
class BindCardSubmitClickListener implements View.OnClickListener {
    final PersonBindCard card;

    BindCardSubmitClickListener(PersonBindCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        Logger.logDebug("PersonBindCard", "mobile=" + ",bid=" + card.selectedBankId);
        if (card.selectedBankId == null || "".equals(card.selectedBankId)) {
            ToastUtil.show(card, "请选择银行", 0, ToastUtil.ToastStyle.LOAD_NOIMG);
        } else if (card.bankNumInput.getText().toString().trim() == null || "".equals(card.bankNumInput.getText().toString().trim())) {
            ToastUtil.show(card, "银行卡号不能为空", 0, ToastUtil.ToastStyle.LOAD_NOIMG);
        } else if (card.nameInput.getText().toString().trim() == null || "".equals(card.nameInput.getText().toString().trim())) {
            ToastUtil.show(card, "姓名不能为空", 0, ToastUtil.ToastStyle.LOAD_NOIMG);
        } else {
            // Length is taken from the trimmed text before non-digits are stripped: "6222 00" has
            // length 7 and passes, yet sends "622200".
            if (card.bankNumInput.getText().toString().trim().length() < 7) {
                ToastUtil.show(card, "卡号长度须在6～24之间", 0, ToastUtil.ToastStyle.LOAD_NOIMG);
                return;
            }
            card.bindCard(null,
                    card.selectedBankId, card.bankNumInput.getText().toString().trim().replaceAll("[^0-9]", ""),
                    card.nameInput.getText().toString().trim(), null,
                    card.bankNameInput.getText().toString().trim());
            // Disabled after the request is sent to block repeat taps; the success and fail tasks
            // enable it again.
            card.sureButton.setEnabled(false);
        }
    }
}
