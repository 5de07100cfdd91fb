package com.qualarel.didi.client.personal.shopmanager;

import com.qualarel.didi.client.base.BaseActivity;

public class NewShopActivity extends BaseActivity {

	/**
	 * Debug logging (logDebug) is off for this screen.
	 */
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
	public void initListener() {
		
	}

}
