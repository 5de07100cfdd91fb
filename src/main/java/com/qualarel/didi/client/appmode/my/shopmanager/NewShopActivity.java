/*
 * Empty activity: debug is off and all three init hooks do nothing, so no content view is set.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.base.BaseActivity;

public class NewShopActivity extends BaseActivity {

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
	public void initListeners() {
	}

}
