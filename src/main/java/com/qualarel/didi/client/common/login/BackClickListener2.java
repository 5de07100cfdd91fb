/*
 * Click handler for the password-login activity's back control: it hides the soft keyboard from
 * the clicked view, then runs the activity's back handling.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import com.qualarel.didi.client.common.utils.KeyboardUtils;

class BackClickListener2 implements View.OnClickListener {
	final PwdLogin activity;

	BackClickListener2(PwdLogin act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		KeyboardUtils.hideKeyboard(v);
		activity.onBackPressed();
	}
}
