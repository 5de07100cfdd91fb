package com.qualarel.didi.client.personal.shopmanager;

import com.qualarel.didi.client.base.BaseActivity;

public class NewShopActivity extends BaseActivity {

	/**
	 * Returning false turns off swiping for this screen, as in the other shop manager screens.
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
