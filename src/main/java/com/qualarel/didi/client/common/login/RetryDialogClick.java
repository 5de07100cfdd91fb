/*
 * Retry button for a Login dialog: it sends request type 4 for the activity's mobile number in
 * bind mode and type 1 otherwise, with null as the third argument.
 */
package com.qualarel.didi.client.common.login;

import android.content.DialogInterface;

class RetryDialogClick implements DialogInterface.OnClickListener
{
    final Login loginActivity;

    RetryDialogClick(Login loginActivity)
    {
        this.loginActivity = loginActivity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (loginActivity.bindMode)
        {

            loginActivity.sendRequest(4, loginActivity.mobile, null);

        } else
        {

            loginActivity.sendRequest(1, loginActivity.mobile, null);

        }

    }
}
