/*
 * Puts a code taken from an incoming SMS into the code field and moves the cursor to its end.
 */
package com.qualarel.didi.client.common.login;

class VerifySmsCodeListener implements  SMSBroadcastReceiver.SmsCodeListener{

    final VerifyLoginFragment fragment;

    VerifySmsCodeListener(VerifyLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCodeReceived(String code) {

        fragment.pwdEdit.setText(code);
        fragment.pwdEdit.setSelection(code.length());
    }
}
