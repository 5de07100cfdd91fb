/*
 * Shows the no-shop screen: initView sets the layout, a simple title and the how-to-join text, and
 * initData starts a ShopApi request whose replies go to a ShopInfoCallback bound to this activity.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

/**
 * @descripe 无店铺界面
 */
public class NoShopActivity extends BaseActivity {

	TextView howToJoinText;
	String shopName = "";
	String shopDesc = "";

	private ShopApi shopPresenter;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_no_shop);
		TitleBarHelper.addSimpleTitle(this, getString(R.string.shop_newshop));
		howToJoinText = (TextView) findViewById(R.id.tv_noshop_howtojoin);
	}

	@Override
	public void initData() {
		loadShopStatus();
	}

	@Override
	public void initListeners() {

	}

	/**
	 * A new ShopApi is built on each call, and its context is set before isLoggedIn is invoked.
	 */
	private void loadShopStatus() {
		shopPresenter = new ShopApi(new ShopInfoCallback(this));
		shopPresenter.setContext(this);
		shopPresenter.isLoggedIn();
	}

	/**
	 * Posts a ToastRunnable through runOnUiThread, so it can be called from a background thread.
	 */
	void showMessageOnUiThread(String msg) {
		runOnUiThread(new ToastRunnable(this, msg));
	}

}
