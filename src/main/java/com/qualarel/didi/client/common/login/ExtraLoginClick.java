/*
 * Hides the soft keyboard for the Login activity's mobile and password fields, skipping whichever
 * field is null.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

class ExtraLoginClick implements View.OnClickListener
{
    final Login loginActivity;

    ExtraLoginClick(Login loginActivity)
    {
        this.loginActivity = loginActivity;
    }

    /**
     * 隐藏键盘
     *
     */
    @Override
    public void onClick(View v)
    {
        if (loginActivity.mobileEdit!=null)
        {
            // Each field is checked on its own, so a missing field does not stop the other one
            // from being handled.
            loginActivity.hideKeyboard3(loginActivity.mobileEdit);

        }
        if (loginActivity.pwdEdit!=null)
        {
            loginActivity.hideKeyboard3(loginActivity.pwdEdit);

        }
    }
}
