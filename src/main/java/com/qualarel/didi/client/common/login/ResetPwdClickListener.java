/*
 * Opens the forgot-password screen from SecondLoginFragment. It scrolls the PwdLogin host to the
 * top, puts ForgetPwdFragment into the login frame on the back stack, and then hides the soft
 * keyboard.
 */
package com.qualarel.didi.client.common.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qualarel.didi.client.R;

class ResetPwdClickListener implements View.OnClickListener {
	final SecondLoginFragment fragment;

	ResetPwdClickListener(SecondLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// 滚动到顶端
		((PwdLogin) fragment.context).scrollToTop();
		// 跳转到重置密码的fragment界面。
		android.support.v4.app.FragmentTransaction transaction = fragment.fragmentManager
				.beginTransaction();
		// ForgetPwdFragment receives 2 as its mode argument. SettingPwdFragment's type field
		// documents the same value as the forgot-password flow.
		transaction.replace(R.id.login_frame,
				new ForgetPwdFragment(fragment.context,
						fragment.fragmentManager, 2));
		transaction.addToBackStack((String) null);
		transaction.commit();
		InputMethodManager imm = (InputMethodManager) fragment.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(fragment.resetPwdText.getWindowToken(), 0);
	}
}
