/*
 * Forwards a click to Login's back handling, so the clicked view behaves like the system Back key.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final Login login;
	
	BackClickListener(Login login)
	{
		this.login = login;
	}

	@Override
	public void onClick(View v)
	{
		login.onBackPressed();
	}

}
