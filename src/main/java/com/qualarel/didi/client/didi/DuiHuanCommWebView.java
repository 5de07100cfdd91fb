/*
 * Shows an exchange page in a web view, taking its title, start page and a follow-up script from
 * the intent that launched it. initView builds the title bar, whose right button opens another
 * instance of this screen on the exchange record page. It also installs a client that, each time a
 * page finishes loading, loads the optional personal URL and then the script from the "loadurl"
 * extra. initData then loads the start URL and attaches the JavaScript bridge, so calls from the
 * page reach DuihuanCommInterfaceImpl.
 */
package com.qualarel.didi.client.didi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.js.DataLoadContext;
import com.qualarel.didi.client.js.JsInterface;
import com.qualarel.didi.client.js.JsInterfaceCall;
import com.qualarel.didi.client.common.views.MyWebView;

import java.io.File;

/**
 * @description：兑换积分界面
 */
public class DuiHuanCommWebView extends BaseWebViewActivity {
	private static final String TAG = "DuiHuanCommWebView";
	/**
	 * Extra key for a boolean that marks this screen as the exchange record page.
	 */
	private static  final String IS_ExRecord  = "ExRecord";
	private MyWebView mWebView = null;
	private String url;
	private String newUrl;//兑换界面
	private String personalUrl;//个人中心
	private String title ;
	private boolean is_ExRecord = false;
	
	
	@Override
	public void initView() {
		setContentView(R.layout.webview_comm_duihuan);
		mWebView = (MyWebView) findViewById(R.id.wv_duihuan_webview);
		title = getIntent().getStringExtra("title");
		url  =getIntent().getStringExtra("url");
		newUrl = getIntent().getStringExtra("loadurl");
		personalUrl = getIntent().getStringExtra("personalUrl");
		// This defaults to false, so only screens opened by the title bar's right button count as
		// the record page.
		is_ExRecord = getIntent().getBooleanExtra(IS_ExRecord, false);
		CommonTitleBar.addTitle(this, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		}, title, R.drawable.selector_order_exchange_list, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				String longitude = String.valueOf(ClientApplication.getApplication().getLocationBean().getLongitude());
				// Builds a javascript: URL that calls the page's set function with a JSON string
				// of API host, version, current coordinates and user id. It travels as the
				// "loadurl" extra and runs after the record page has loaded.
				String call = "javascript:set('{\"host\":\"http://203.0.113.10:9997/api4/\",\"ver\":\"1.6.1\",\"longitude\":"+longitude+",\"latitude\":"+ClientApplication.getApplication().getLocationBean().getLatitude()+",\"userid\":"+ClientApplication.getApplication().getLoginInfo().getUserId()+"}')";
				intent.setClass(DuiHuanCommWebView.this, DuiHuanCommWebView.class);
				intent.putExtra("title", "兑换记录");
				intent.putExtra("url",
						"file://" + getFilesDir().toString() + File.separator + "assets/exchange/ExRecord.html");
				intent.putExtra("loadurl", call);
				intent.putExtra(IS_ExRecord, true);
				startActivity(intent);
			}
		},false);
		CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
		// Hiding the button on the record screen keeps it from opening the record page again on
		// top of itself.
		if(is_ExRecord){
			findViewById(R.id.iv_btn).setVisibility(View.GONE);
		}else{
			findViewById(R.id.iv_btn).setVisibility(View.VISIBLE);
		}
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A missing or empty "loadurl" means the page gets no startup script.
				if(newUrl != null && !"".equals(newUrl)){
					Debug.d("DiCombo","personalUrl"+personalUrl);
					Debug.d("DiCombo","loadUrl"+newUrl);
					runOnUiThread(new Runnable() {
						public void run() {
							// When a personal URL is given it is loaded before the script.
							if(personalUrl != null){
								mWebView.loadUrl(personalUrl);
							}
							mWebView.loadUrl(newUrl);
						}
					});
				}
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	public void initData() {
		// Loads the page named by the "url" extra, then registers the bridge object that handles
		// calls from that page.
		DataLoadContext context = new DataLoadContext(3, url);
		context.load(mWebView);
		JsInterface mInterface = new DuihuanCommInterfaceImpl(this);
		JsInterfaceCall.addJsInterface(mWebView, mInterface);
	}

	@Override
	public String getContentUrl() {
		// Returns null; the page to show comes from the "url" extra instead.
		return null;
	}

	@Override
	public void initEvent() {

	}

	public boolean debug() {
		return false;
	}

	
}
