package com.qualarel.didi.client.common.login;

class VerifySmsCodeListener implements  SMSBroadcastReceiver.SmsCodeListener{

    final VerifyLoginFragment fragment;

    VerifySmsCodeListener(VerifyLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSmsCodeReceived(String code) {

        fragment.pwdEdit.setText(code);
        fragment.pwdEdit.setSelection(code.length());
    }
}
