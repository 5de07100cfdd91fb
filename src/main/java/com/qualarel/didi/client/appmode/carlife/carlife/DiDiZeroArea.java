/*
 * Shows a web page whose address and title arrive as the intent extras url and title. initLayout
 * builds the web view, loading dialog and title bar. initData attaches ZeroAreaWebClient and loads
 * the page through WebLoader, and initEvents adds back-key handling. The back, key and web-client
 * helpers reach the web view and loading dialog through package-visible fields.
 */
package com.qualarel.didi.client.appmode.carlife.carlife;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.WebLoader;

/**
 * 零元区
 */
public class DiDiZeroArea extends BaseWebViewActivity{

	/**
	 * Package-visible so that ZeroAreaBackListener, ZeroAreaKeyListener and ZeroAreaWebClient can
	 * navigate history and show or dismiss the dialog.
	 */
	MyWebView zeroAreaWebView;
	LoadingDialog loadingDialog;
	private String title2;
	private String url = "";
	private String currentUrl;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.didi_zeroarea);
		zeroAreaWebView = (MyWebView) findViewById(R.id.wv_zeroarea_webview);
		title2 = getIntent().getStringExtra("title");
		loadingDialog = new LoadingDialog(this, getString(R.string.get_ing));
		CommonTitleBar.addSimpleTitle(this, title2, new ZeroAreaBackListener(this));
		CommonTitleBar.setBackgroundColor(this, getResources().getColor(R.color.color_ec4018));
	}

	@Override
	public void initData() {
		// Replaces the dialog made in initLayout. The instance the web client shows and dismisses
		// during page loads is this one, which carries the loading text.
		loadingDialog = new LoadingDialog(this, getString(R.string.loading));

		url = getIntent().getStringExtra("url");
		Logger.logDebug("DiDiZeroArea", "URL=" + url);
		WebLoader loader = new WebLoader(2, url);
		// 设置Web视图
		zeroAreaWebView.setWebViewClient(new ZeroAreaWebClient(this));
		loader.load(zeroAreaWebView);
		// getContentUrl returns the address the loader reports after loading, not the raw url
		// extra.
		currentUrl = loader.getUrl();
	}

	@Override
	public void initEvents() {
		zeroAreaWebView.setOnKeyListener(new ZeroAreaKeyListener(this));
	}

	@Override
	public String getContentUrl() {
		return currentUrl;
	}

}
