/*
 * Runs the cash-withdrawal screen: it takes an amount in crashInput and reacts to text changes and
 * to the confirm button through listener objects. userId comes from the logged-in member and stays
 * "" when there is none. submitWithdraw builds a new DataLoader with WithdrawCallback on each
 * call. adjustTopInset creates topLoader and posts a runnable to the top view, so that work
 * happens after initData returns.
 */
package com.qualarel.didi.client.personal.shopmanager;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.MemberModel;

public class ShopWithDrawActivity extends BaseActivity {

	LinearLayout crashLayout;
	EditText crashInput;
	ImageView crashIcon;
	TextView sureButton;
	TextView accountNumText;
	TextView accountNameText;

	String balance = "0";
	boolean requesting = false;
	/**
	 * Stays "" when getUserInfo returns null, and that empty id is what submitWithdraw then sends.
	 */
	String userId = "";

	DataLoader topLoader;
	DataLoader withdrawLoader;
	boolean submitEnabled = true;
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_shop_with_draw);
		TitleBarHelper.initTitleBar(this, "提取现金", new PageLoader(this));
		crashLayout = (LinearLayout) findViewById(R.id.shop_with_draw_crash_ll);
		crashInput = (EditText) findViewById(R.id.shop_with_draw_crash);
		crashIcon = (ImageView) findViewById(R.id.shop_with_draw_crash_icon);
		sureButton = (TextView) findViewById(R.id.shop_with_draw_sure);
		accountNumText = (TextView) findViewById(R.id.shop_with_draw_crash_account_num);
		accountNameText = (TextView) findViewById(R.id.shop_with_draw_crash_name);
	}

	@Override
	public void initData() {
		// The amount area starts hidden. Nothing in this class shows it again.
		crashLayout.setVisibility(View.GONE);
		MemberModel info = ClientApplication.getInstance().getUserInfo();
		if(info!=null){
			userId = info.getUserId();
		}

		adjustTopInset(findViewById(R.id.loPSCTop));
	}

	@Override
	public void initListener() {
		sureButton.setOnClickListener(new WithdrawClickListener(this));
		crashInput.addTextChangedListener(new CrashInputWatcher(this));
	}


	/**
	 * Each call creates a new loader and callback, so withdrawLoader always refers to the latest
	 * request.
	 */
	private void submitWithdraw(String num){
		withdrawLoader = new DataLoader(new WithdrawCallback(this));
		withdrawLoader.setContext(this);
		withdrawLoader.withdraw(userId, num);
	}

	private void adjustTopInset(View loPSCTop) {
		topLoader = new DataLoader(new TopLoadCallback(this, loPSCTop));
		topLoader.setContext(this);
		// post queues the runnable on the view's message queue, so it runs later on the UI thread
		// rather than inside initData.
		loPSCTop.post(new TopViewPostRunnable(this, loPSCTop));
	}

}
