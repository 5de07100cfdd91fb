/*
 * Asks for a text verification code for the fragment's mobile number, passing type "5" when the
 * scene is 3 (binding) and "2" for every other scene.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

class SendCodeClick implements View.OnClickListener
{
    final ForgetPwdSecondFragment fragment;

    SendCodeClick(ForgetPwdSecondFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        if (fragment.scene == 3)
        {
            //绑定
            fragment.requestVerifyCode(fragment.mobile, "5");

        } else
        {
            fragment.requestVerifyCode(fragment.mobile, "2");
        }


    }

}
