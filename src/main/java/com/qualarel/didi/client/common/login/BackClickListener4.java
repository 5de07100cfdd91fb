/*
 * Handles the title-bar back button of SecondLoginFragment by passing it on to the hosting
 * PwdLogin activity's own back handling.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

/**
 * SecondLoginFragment中标题返回按钮点击事件
 */
class BackClickListener4 implements View.OnClickListener {
	final SecondLoginFragment fragment;

	BackClickListener4(SecondLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		((PwdLogin)fragment.context).onBackPressed();
	}
}
