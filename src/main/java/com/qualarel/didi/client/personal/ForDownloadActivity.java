/*
 * Closes itself as soon as it is created, so starting it shows no screen; its init hooks do
 * nothing.
 */
package com.qualarel.didi.client.personal;

import android.os.Bundle;

import com.qualarel.didi.client.base.BaseActivity;

public class ForDownloadActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();

	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {

	}

}
