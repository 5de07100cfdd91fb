/*
 * Watches the code field and acts only after each edit. When the text reaches exactly four
 * characters, the agreement is checked and a code has been sent, it writes a debug log; it does
 * not start a login or change any state.
 */
package com.qualarel.didi.client.common.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualarel.didi.client.common.logging.Logger;

class VerifyCodeTextWatcher implements TextWatcher {

    final VerifyLoginFragment fragment;

    VerifyCodeTextWatcher(VerifyLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //判断输入的验证码

        if (s.toString().length() == 4) {

            // The agreement is checked before codeSent, so nothing is logged while the agreement
            // is unchecked.
            if (fragment.agreementChecked) {

                //判断是否真的获取到验证码
                if (fragment.codeSent) {

                    Logger.logDebug("VerifyLoginFragment", "isGetCode=" + fragment.codeSent);
                }

            }
        }
    }
}
