/*
 * Shows the level help page in the same layout the level screen uses, loaded from a fixed address
 * with JavaScript on. The web view starts hidden behind the loading layout. PayData is its page
 * client and OrderRemoveListener handles reconnect taps, and both are given this activity.
 */
package com.qualarel.didi.client.personal;

import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.view.MusicLoading;

/** 等级说明activity */
public class PersonalRankHelp extends BaseActivity {

	@Override
	public void initView() {
		// 初始化视图
		setContentView(R.layout.personal_my_rank);
		TitleBarHelper.initTitle(this, getResources().getString(R.string.personal_info_my_level_help));
		webView = (WebView) findViewById(R.id.webView);
		webView.setVisibility(View.GONE);
		loadingView = (MusicLoading) findViewById(R.id.musicloading);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		reconnectLayout = (LinearLayout) findViewById(R.id.ml_reconnect);
	}

	@Override
	public void initData() {
		// 初始化数据
		webView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		reconnectLayout.setVisibility(View.GONE);
		webView.getSettings().setJavaScriptEnabled(true);

		// Unlike the level screen, this reads no user info and puts none in the address.
		webView.loadUrl("http://www.app.example/home/config/preview?code=userrank");
	}

	@Override
	public boolean isDebugEnabled() {
		// Debug logging (logDebug) is off for this screen.
		return false;
	}

	@Override
	public void initListener() {
		// 绑定监听事件
		webView.setWebViewClient(new PayData(this));
		reconnectLayout.setOnClickListener(new OrderRemoveListener(this));
	}

	WebView webView;
	MusicLoading loadingView;
	RelativeLayout loadingLayout;
	LinearLayout reconnectLayout;
	/**
	 * pageLoaded and handler are package-private, so classes in this package can reach them.
	 */
	boolean pageLoaded = false;

	Handler handler = new Handler();
}
