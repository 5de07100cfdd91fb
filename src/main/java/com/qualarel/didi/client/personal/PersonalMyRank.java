/*
 * Shows the member's level page in a WebView. initView sets up a title bar with a right-side
 * button, finds the web, loading and reconnect views, and reads the user id, version name and
 * login token from ClientApplication. initData builds a page address from those values and loads
 * it while the loading layout is visible. initListener attaches the page client and the reconnect
 * tap handler, and onPause dismisses the share dialog.
 */
package com.qualarel.didi.client.personal;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.view.MusicLoading;

/** 我的等级activity */
public class PersonalMyRank extends BaseActivity {

	@Override
	public void initView() {
		// 初始化视图
		setContentView(R.layout.personal_my_rank);
		// The right button uses the rank help selector; ConfirmDialog and PayCancelListener both
		// receive this activity.
		TitleBarHelper.initTitleWithRightButton(this, getResources().getString(R.string.personal_mygrade_title),
				new ConfirmDialog(this), R.drawable.selector_me_rank_help,
				new PayCancelListener(this));

		webView = (WebView) findViewById(R.id.webView);
		webView.setVisibility(View.GONE);
		loadingView = (MusicLoading) findViewById(R.id.musicloading);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		reconnectLayout = (LinearLayout) findViewById(R.id.ml_reconnect);

		// 获得用户登录信息
		userId = ClientApplication.getInstance().getUserInfo().getUserId();
		appVersion = ClientApplication.getInstance().getVersionName();
		loginToken = ClientApplication.getInstance().getLoginToken();
	}

	@Override
	public void initData() {
		// 初始化数据
		shareHelper = new ShareDialog(this, findViewById(R.id.my_rank_ll));
		webView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		reconnectLayout.setVisibility(View.GONE);
		// Enables JavaScript, and also lets scripts open windows without a user gesture.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// User id, login token and version are joined into the query string as they are, together
		// with fixed platform and app id values.
		String mUrl = "https://www.app.example/api4/user/person?userid="
				+ userId + "&logintoken=" + loginToken + "&version="
				+ appVersion + "&platform=android&appid=1";
		webView.loadUrl(mUrl);
	}

	@Override
	public boolean isDebugEnabled() {
		// Debug logging (logDebug) is off for this screen.
		return false;
	}

	@Override
	public void initListener() {
		// 绑定监听事件
		webView.setWebViewClient(new PayChangeListener(this));
		reconnectLayout.setOnClickListener(new PayUnionListener(this));
	}

	WebView webView;
	MusicLoading loadingView;
	RelativeLayout loadingLayout;
	LinearLayout reconnectLayout;
	String appVersion, userId, loginToken;
	ShareDialog shareHelper;
	boolean pageLoaded = false;

	@Override
	protected void onPause() {
		// shareHelper is created in initData, so that must have run before the activity pauses.
		shareHelper.dismiss();
		super.onPause();
	}

}
