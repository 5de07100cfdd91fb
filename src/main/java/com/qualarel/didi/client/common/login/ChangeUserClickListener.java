/*
 * Switches from password login to verification-code login. It hides the soft keyboard, starts
 * VerifyLogin and then finishes the PwdLogin host, so the host context must be a PwdLogin.
 */
package com.qualarel.didi.client.common.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ChangeUserClickListener implements View.OnClickListener {
	final SecondLoginFragment fragment;

	ChangeUserClickListener(SecondLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		InputMethodManager imm = (InputMethodManager) fragment.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is dismissed with the window token from resetPwdText. Any view attached to
		// the fragment's window supplies the token that the input method manager needs.
		imm.hideSoftInputFromWindow(fragment.resetPwdText.getWindowToken(), 0);
		// 通过验证码登录
		fragment.context.startActivity(new Intent(fragment.context,
				VerifyLogin.class));
		((PwdLogin) fragment.context).finish();
	}
}
