/*
 * Tab screen that shows a web page in an embedded web view, adding the user id as a query
 * parameter when someone is logged in. initView sets up the page and loads it only while logged
 * in. onResume asks UrlBuilder for a URL from the stored login flag and the current one, and
 * reloads whenever the result differs. The message-center registration made in initListeners is
 * undone in onDestroy.
 */
package com.qualarel.didi.client.distribution;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.handler.WebClientHandler;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.msgcenter.MessageCenter;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.webview.UrlBuilder;

public class DistributionWebView extends BaseTabActivity{

	private MyWebView webView;
	private ImageView shareButton;// 分享按钮
	private ImageView msgIcon;// 消息图标
	/**
	 * Base address; initView appends the user id query to this same field, so afterwards it holds
	 * the full URL that was loaded.
	 */
	private String url = "https://www.app-host.example/web/wechat/wbExtsion-container.html";
	private WebLoader webLoader;
	/**
	 * Captured in initView and re-read only after onResume reloads the page.
	 */
	private boolean loggedIn;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_index_web);
		tabIcon = (ImageView) findViewById(R.id.iv_index_msg);
		unreadBadge = (TextView) findViewById(R.id.iv_msgNum);
		webView = (MyWebView) findViewById(R.id.mwv_index_web);
		loggedIn = LoginHelper.isLoggedIn();
		shareButton = (ImageView) findViewById(R.id.iv_index_share);
		msgIcon = (ImageView) findViewById(R.id.iv_index_msg);
		// The share button is hidden whether or not a user is logged in.
		shareButton.setVisibility(View.INVISIBLE);
		// When logged out, no web clients are attached and nothing is loaded, but the tab bar is
		// still bound below.
		if(loggedIn){
			url += "?userid=" + ClientApplication.getInstance().getUserInfo().getUserId();
			webView.setWebViewClient(new DistributionWebViewClient(this));
			webView.setWebChromeClient(new WebChromeClient());
			WebClientHandler webclienthandler = new WebClientHandler(this, null, null, null, webView);
			WebViewBinder.bind(webView, webclienthandler);

			webLoader = new WebLoader(2, url);
			webLoader.load(webView);
		} 
		bindTabClick(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListeners() {
		MessageCenter.getInstance().register(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("DistributionWebView", "onResume 已经执行");
		refreshUnreadBadge();
		// UrlBuilder gets the flag stored at the last load rather than a fresh login check; a
		// differing result replaces url, reloads the page with a new WebLoader and only then
		// refreshes the flag.
		String s1 = UrlBuilder.build(loggedIn, url);
		if (!url.equals(s1)) {
			Logger.debug("DistributionWebView", "登陆状态变化");
			url = s1;
			webLoader = new WebLoader(2, url);
			webLoader.load(webView);
			loggedIn = LoginHelper.isLoggedIn();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initListeners.
		MessageCenter.getInstance().unregister(this);
	}

}
