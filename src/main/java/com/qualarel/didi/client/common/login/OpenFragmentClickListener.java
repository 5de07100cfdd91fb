/*
 * Replaces the content of the login frame with a new PwdLoginFragment. The new fragment gets the
 * same context and fragment manager as SecondLoginFragment.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import com.qualarel.didi.client.R;

/**
 * 更换账号监听器，打开密码登录界面
 */
class OpenFragmentClickListener implements View.OnClickListener {
	final SecondLoginFragment fragment;

	OpenFragmentClickListener(SecondLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		android.support.v4.app.FragmentTransaction transaction = fragment.fragmentManager.beginTransaction();// fragment事务
		transaction.replace(R.id.login_frame, new PwdLoginFragment(
				fragment.context, fragment.fragmentManager));
		// Because the transaction is on the back stack, pressing back returns to
		// SecondLoginFragment.
		transaction.addToBackStack((String) null);// 将该事务添加到返回栈
		transaction.commit();// 提交事务
	}
}
