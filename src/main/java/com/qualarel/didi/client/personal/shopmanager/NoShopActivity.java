/*
 * Shows the screen for a user who has no shop. initView sets the title and finds the how-to-join
 * text view, and initData starts a shop-status query. The query uses a DataLoader that reports to
 * a ShopLoadCallback built on this activity and is attached to it before loadShop. showToast posts
 * its text through runOnUiThread, so it can be called from off the UI thread.
 */
package com.qualarel.didi.client.personal.shopmanager;

import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

public class NoShopActivity extends BaseActivity {
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	String shopId = "";
	String shopName = "";
	TextView howToJoinView;

	private DataLoader shopLoader;   

	@Override
	public void initView() {
		setContentView(R.layout.activity_no_shop);
		TitleBarHelper.setup(this, getString(R.string.shop_newshop));
		howToJoinView = (TextView) findViewById(R.id.tv_noshop_howtojoin);
	}
	@Override
	public void initData() {
		loadShopStatus();
	}
	@Override
	public void initListener() {
		
	}

	/**
	 * 查询店铺状态
	 */
	private void loadShopStatus() {
		// A new loader is created on each call and replaces the field.
		shopLoader = new DataLoader(new ShopLoadCallback(NoShopActivity.this));
		shopLoader.attach(this);
		shopLoader.loadShop();

	}

	
	/**
	 * TOAST
	 */
	private void showToast(String text) {
		runOnUiThread(new ShowToastRunnable(this,text));
	}



}
