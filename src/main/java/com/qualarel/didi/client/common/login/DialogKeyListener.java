/*
 * Key handler for the login progress dialog: Back or Home cancels the running login task and
 * dismisses the dialog.
 */
package com.qualarel.didi.client.common.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener
{
	final Login login;
	
	DialogKeyListener(Login login)
	{
		this.login = login;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Returning true consumes these keys, so the dialog's default Back handling does not run;
		// any other key returns false and is handled normally.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME)
		{
			if (login.loginTask != null && !login.loginTask.isCancelled())
	        {
				login.loginTask.cancel(true);
	        }
			if (login.progressDialog != null) {
				login.progressDialog.dismiss();
				// Nulled so a repeated key press skips the dismiss through the null check above.
				login.progressDialog = null;
			}
			return true;
		}
		return false;
	}

}
