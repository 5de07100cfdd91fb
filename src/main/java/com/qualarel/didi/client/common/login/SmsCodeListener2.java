/*
 * Fills the fragment's code field with a code read from an incoming SMS and moves the cursor to
 * its end. The code must not be null, because its length is read.
 */
package com.qualarel.didi.client.common.login;

class SmsCodeListener2 implements SMSBroadcastReceiver.SmsCodeListener
{
    final ForgetPwdSecondFragment fragment;

    SmsCodeListener2(ForgetPwdSecondFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCodeReceived(String code)
    {
        fragment.codeInput.setText(code);
        fragment.codeInput.setSelection(code.length());
    }
}
