/*
 * Shows a shareable web page from the "url" extra, with a top bar that has no back button, an
 * empty title and a shop share button. initData records whether the user is logged in when the
 * page first loads. Each onResume asks UrlBuilder.updateUrl for the address matching that state,
 * reloads only when the address differs, then stops any share loading indicator.
 */
package com.qualarel.didi.client.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.appmode.my.shopmanager.ShopManagerActivity;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.bridge.WebClientHandler;

/**
 * 分享网页链接
 *
 */
public class ShareNetWebview extends BaseWebViewActivity {
	private String url;
	/**
	 * Login state that the current url was built for, compared again on each resume.
	 */
	private boolean loggedIn; // 是否登陆
	TextView titleView;
	ShopManagerActivity shopManager;
	ShareDialog shareManager; // 分享助手类
	WebLoader webLoader; // web加载器

	@Override
	public String getContentUrl() {
		return url;
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		url = getIntent().getStringExtra("url");
		setContentView(R.layout.common_webview);
		commonWebView = (MyWebView) findViewById(R.id.wv_common_webview);
		backButton = (ImageView) findViewById(R.id.iv_back);
		topBar = findViewById(R.id.topBarLayout);

		backButton.setVisibility(View.GONE);
		topBar.setVisibility(View.VISIBLE);

		TitleBarHelper.setup(this, "", null,
				R.drawable.selector_share_btn_shop,
				new ShopShareClickListener(this));
		titleView = (TextView) findViewById(5);
	}

	@Override
	public void initData() {
		loggedIn = LoginHelper.isLoggedIn();
		WebClientHandler clientHandler = new WebClientHandler(ShareNetWebview.this, null,
				null, new ShopShareCallback(this), commonWebView);
		WebViewBinder.bind(commonWebView, clientHandler);
		commonWebView.setWebViewClient(new ShareWebViewClient(this));
		commonWebView.setWebChromeClient(new ShareWebChromeClient(this));
		webLoader = new WebLoader(2, url);
		webLoader.load(commonWebView);

	}

	@Override
	public void initListener() {
	}
	/**
	 * 重新开启时，登录状态变化则重新请求数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("CommonNetWebview", "onResume 已经执行");
		// 请求新的数据
		String changedUrl = UrlBuilder.updateUrl(loggedIn, url);
		// url comes from the intent in initView and must be non-null here.
		if (!url.equals(changedUrl)) {
			Logger.debug("CommonNetWebview", "登陆状态变化");
			url = changedUrl;
			
			webLoader = new WebLoader(2, url);
			webLoader.load(commonWebView);

			// Refreshed only after a reload, so the next resume compares against the state of the
			// page now shown.
			loggedIn = LoginHelper.isLoggedIn();
		}

		if (shareManager != null) {
			shareManager.dismissLoading(); // 停止转圈
		}
	}
}
