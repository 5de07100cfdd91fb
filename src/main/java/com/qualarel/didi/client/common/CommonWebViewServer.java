/*
 * Shows a web page whose title and path come from the launching Intent, with setup split across
 * initLayout, initData and initEvents. initLayout binds the WebView and the loading and reconnect
 * layouts, which initData then needs. initData shows the loading state and starts loading the path
 * under a fixed host. initEvents attaches WebServerViewClient and RetryLoadListener, and onDestroy
 * releases the handler and views.
 */
package com.qualarel.didi.client.common;

import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.view.MusicLoading;

/**
 * 展示各式各样的网页 title和url由Intent传入
 */
public class CommonWebViewServer extends BaseActivity {
	WebView webView;
	MusicLoading loadingView;
	LinearLayout loadingLayout;
	LinearLayout reconnectLayout;
	private String title;
	String url;
	String logTag = "CommonWebViewServer";
	Handler handler = new Handler();
	boolean initialized = false;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	@Override
	public void initLayout() {
		setContentView(R.layout.common_service_webview);
		CommonTitleBar.addSimpleTitle(this, getString(R.string.service_regulation),
				new WebServerFinishListener(this));
		webView = (WebView) findViewById(R.id.webView);
		loadingView = (MusicLoading) findViewById(R.id.musicloading);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		reconnectLayout = (LinearLayout) findViewById(R.id.ml_reconnect);
	}
	
	@Override
	public void initData() {
		// Starts in the loading state, with the loading layout shown while the WebView and the
		// reconnect layout are hidden.
		loadingLayout.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		reconnectLayout.setVisibility(View.GONE);
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		Logger.logDebug(logTag, "传值title=" + title);
		Logger.logDebug(logTag, "传值url=" + url);
		// The title text goes into the view with id 5 rather than into one found by an R.id
		// resource.
		TextView titlebar_tv = (TextView) findViewById(5);
		titlebar_tv.setText(title);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// The Intent's url extra is a path appended to a fixed host; a missing extra would append
		// the text "null".
		webView.loadUrl("http://www.appservice.example" + url);
	}
	
	@Override
	public void initEvents() {
		webView.setWebViewClient(new WebServerViewClient(this));
		reconnectLayout.setOnClickListener(new RetryLoadListener(this));
	}

	@Override
	protected void onDestroy() {

		// Removes every pending callback and message before the handler is dropped, so nothing
		// queued runs after destruction.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		webView.removeAllViews();
		// The WebView is emptied of child views before destroy(), and the field is nulled
		// afterwards so the activity no longer holds it.
		webView.destroy();
		webView = null;
		loadingView.removeAllViews();
		loadingView = null;
		loadingLayout.removeAllViews();
		loadingLayout = null;
		reconnectLayout.removeAllViews();
		reconnectLayout = null;
		title = null;
		url = null;
		super.onDestroy();
	}

}
