/*
 * Shows a system message's web page. Both the title and the URL come from the launching intent's
 * "title" and "url" extras. initView sets up the layout and back button, and initData attaches
 * SystemWebViewClient before loading the URL. getContentUrl returns the same "url" extra.
 */
package com.qualarel.didi.client.msgcenter;

import android.webkit.WebView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.MyWebView;

public class MsgSystemWeb extends BaseWebViewActivity {

	LoadingDialog webHelper;
	private WebView webView;

	@Override
	public void initView() {
		setContentView(R.layout.didi_zeroarea);

		// The layout's view is a MyWebView, kept here as a plain WebView.
		webView = (MyWebView) findViewById(R.id.wv_zeroarea_webview);
		// 设置标题
		TitleBarHelper.initTitle(this, getIntent().getStringExtra("title"),
				new SystemWebBackClickListener(this));
	}

	@Override
	public void initData() {

		// The client is set before loadUrl, so the first page load already goes through it.
		webView.setWebViewClient(new SystemWebViewClient(this));
		String url = getIntent().getStringExtra("url");
		webView.loadUrl(url);
	}

	@Override
	public void initListener() {

	}

	@Override
	public String getContentUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}
}
