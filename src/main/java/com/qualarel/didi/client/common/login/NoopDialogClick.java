/*
 * Dialog button listener for the Login activity whose click does nothing beyond the dialog's own
 * handling of the press.
 */
package com.qualarel.didi.client.common.login;

import android.content.DialogInterface;

class NoopDialogClick implements DialogInterface.OnClickListener
{
    final Login loginActivity;

    NoopDialogClick(Login loginActivity)
    {
        this.loginActivity = loginActivity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
