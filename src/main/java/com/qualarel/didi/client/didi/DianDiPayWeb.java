/*
 * Shows a payment web page and decides where the user goes on leaving it. The intent's "type"
 * extra is stored as payType and also handed to the PayWebClient. Pressing back never closes the
 * page directly; it calls handlePayBack, which chooses a destination from payType.
 */
package com.qualarel.didi.client.didi;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.log.AppLog;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.web.WebClientBase;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.order.OrderServe;
import com.qualarel.didi.client.util.ConfirmDialogBuilder;

public class DianDiPayWeb extends BaseWebViewActivity {
	WebView webView;
	private String title;
	private String url;
	String loadUrl;
	private View topBar;
	/**
	 * Read from the "type" extra, defaulting to 0 when it is absent.
	 */
	int payType;

	WebClientBase webClient;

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
		setContentView(R.layout.webview_dicombo);
		this.title = this.getIntent().getStringExtra("title");
		payType=getIntent().getIntExtra("type", 0);
		TitleBarHelper.setup(this, title,new PayTitleCallback(this));
		topBar=findViewById(R.id.topBarLayout);
		webView = (WebView) this.findViewById(R.id.wv_dicombo_webview);
		this.url = getIntent().getStringExtra("url");
		loadUrl=getIntent().getStringExtra("loadurl");

	}


	/**
	 * Type 3 opens the purchase page in DianShiWeb with the user id and login token, type 0
	 * returns to DiDiIndex, and type 4 opens OrderServe. Any other value, such as 2, asks for
	 * confirmation before abandoning payment.
	 */
	protected void handlePayBack() {
		if(payType==3){
			openDianShi("http://www.app.example/sdp/circle/myPurchase?userid="+ClientApplication.getInstance().getUserInfo().getUserId()+"&logintoken="+ClientApplication.getInstance().getLoginToken(),"3", "点嘀成金");
		}else if(payType==0){
			Intent intent=new Intent(this,DiDiIndex.class);
			// If DiDiIndex is already in the task, CLEAR_TOP with SINGLE_TOP removes the
			// activities above it and reuses that instance instead of creating a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The static flag is set before the start call so DiDiIndex can already see it when it
			// receives the intent.
			DiDiIndex.fromPay=true;
			startActivity(intent);
		}else if(payType==4){
			Intent intent = new Intent();
			intent.setClass(this, OrderServe.class);
			// Tells OrderServe that it was opened from payment.
			intent.putExtra("is_from_pay", true);
			startActivity(intent);
		}else{
			ConfirmDialogBuilder.create(this, "是否放弃支付", "是", "否", new PayCancelDialog(this)).show();
		}
	}

	@Override
	public void onBackPressed() {
		// Because super is not called, back never finishes this activity directly; only the paths
		// in handlePayBack run.
		handlePayBack();
	}

	@Override
	public void initData() {

		WebLoader loader=new WebLoader(3, url);
		this.webClient=new PayWebClient(this,topBar,new PayLoadCallback(this, loader),payType,new PayCallback(this));
		WebViewBinder.bind(webView, webClient);
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		bindWebLoader(loader);
	}


	private void bindWebLoader(WebLoader loader){

		loader.load(webView);
	}

	@Override
	public void initListeners() {
	}



	/**
	 * Launches DianShiWeb with the title, the URL and a titletype string, which DianShiWeb uses to
	 * choose its title bar layout.
	 */
	private void openDianShi(String url,String titleType, String title) {
		Intent intent=new Intent();
		intent.setClass(this, DianShiWeb.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("titletype", titleType);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.log("DianDiPay","-----转圈停止3");
		if (webClient instanceof PayWebClient &&((PayWebClient)webClient).getShareManager() != null) {
			((PayWebClient)webClient).getShareManager().stop();
		}
	}




}
