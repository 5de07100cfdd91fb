/*
 * Web page for the exchange area. It loads the URL passed under INTENT_KEY through DataLoadContext
 * and shows a loading dialog from page start to page finish. The title bar's back button steps
 * back through the web history before it closes the page. The right-hand button opens DiCombo with
 * a local exchange-record page and a javascript: call that passes host, version, location and user
 * id to it.
 */
package com.qualarel.didi.client.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiCombo;
import com.qualarel.didi.client.js.DataLoadContext;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.common.views.MyWebView;

import java.io.File;

/**
 * 描述：兑换专区
 */
public class OrderExchangeArea extends BaseWebViewActivity {

	public static final String TAG = "OrderExchangeArea";
	public static final String INTENT_KEY = "key";
	private MyWebView mWebView = null; 
	private String url = "";
	private String title ;
	private DialogLoading gDialogLoading;
	private String loadUrl;
	
	@Override
	public String getContentUrl() {
		return null;
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.didi_zeroarea);
		mWebView = (MyWebView) findViewById(R.id.wv_zeroarea_webview);
		title = getIntent().getStringExtra("title");
		CommonTitleBar.addTitle(this, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    if(mWebView.canGoBack()){ //网页可后退时先后退，否则关闭页面
				    mWebView.goBack();
			    }else{
			        finish();
			    }
			}
		}, title, R.drawable.selector_order_exchange_list, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This local loadUrl hides the field of the same name. Longitude, latitude and
				// user id are concatenated without quotes, so they appear in the JSON string as
				// bare values.
				String loadUrl = "javascript:set('{\"host\":\"http://203.0.113.10:9997/api4/\",\"ver\":\"1.6.1\",\"longitude\":"+ClientApplication.getLocationBean().getLongitude()+",\"latitude\":"+ClientApplication.getLocationBean().getLatitude()+",\"userid\":"+ClientApplication.getApplication().getLoginInfo().userId+"}')";
				Intent combo  = new Intent();
				combo.setClass(OrderExchangeArea.this, DiCombo.class);
				combo.putExtra("title","兑换记录");
				combo.putExtra("url", "file://"+ getFilesDir().toString()+File.separator+"assets/exchange/ExRecord.html");
				combo.putExtra("loadurl", loadUrl);
				Debug.d(TAG, loadUrl);
				startActivity(combo);
			}
		}, false);
		CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));

	}

	@Override
	public void initData() {
		//创建dialog实例
		gDialogLoading = new DialogLoading(this, getString(R.string.loading));
		url = getIntent().getStringExtra(INTENT_KEY);
		DataLoadContext context = new DataLoadContext(2, url);
		//页面加载时显示加载框，加载完成后关闭
		mWebView.setWebViewClient(new WebViewClient(){
			 @Override
            public void onPageFinished(WebView view, String url) {
					gDialogLoading.dismiss();
                 super.onPageFinished(view, url);
             }

             @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
					 gDialogLoading.show();
                 super.onPageStarted(view, url, favicon);
             }

         });
		// The URL is loaded only after the client is set, so the first page start already shows
		// the dialog. loadUrl then keeps the URL that DataLoadContext reports.
		context.load(mWebView);
		loadUrl = context.getUrl();


	}

	@Override
	public void initEvent() {

	}

}
