/*
 * Requests a voice call carrying the code for the fragment's mobile number. It then hides the
 * not-received prompt and disables the get-code button, giving that button its login background.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import com.qualarel.didi.client.R;

class ResendVoiceClick implements View.OnClickListener
{
    final ForgetPwdSecondFragment fragment;

    ResendVoiceClick(ForgetPwdSecondFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.requestVoiceCode(fragment.mobile);
        fragment.notReceiveLayout.setVisibility(View.GONE);
        fragment.getCodeButton.setEnabled(false);
        fragment.getCodeButton
                .setBackgroundResource(R.drawable.selector_login_yan_btn);

    }
}
