/*
 * Shows a goods detail page in a web view: initView reads the "url", "loadurl" and "is_hotgoods"
 * intent extras and ties a loading popup to the web view, and initData installs the clients and
 * loads url through a WebLoader. onResume reloads the page with login parameters. The isGoLogin
 * flag links the steps: when it is true on resume and LoginHelper reports a login, the user id and
 * login token are appended to url and the page is loaded again. The flag is cleared on both paths,
 * so setting it once causes at most one reload.
 */
package com.qualarel.didi.client.hotgoods;

import android.graphics.Color;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.loading.LoadingPopup;

public class HotGoodsDetail extends BaseWebViewActivity{

	
	String url;

	String loadUrl;
	
	MyWebView webView = null;
	LinearLayout titleBar;
	private boolean isHotGoods = false;

	private ImageView backButton;                      //返回按钮
	private WebLoader webLoader;
	private LoadingDialog loadingDialog;
	
	boolean isGoLogin = false;//是否跳到登陆页面
	boolean loginDone = false;//是否是从登陆页面返回的
	
	
	@Override
	public void initView() {
		setContentView(R.layout.webview_hotgoods_detail);
		titleBar = (LinearLayout) findViewById(R.id. goodsdetail_edit_common_title);
		webView = (MyWebView) findViewById(R.id.wv_hotgoods_detail_webview);
		backButton = (ImageView) findViewById(R.id.tv_hotgoods_detail_back);
		

		url = getIntent().getStringExtra("url");
		loadUrl = getIntent().getStringExtra("loadurl");
		isHotGoods = getIntent().getBooleanExtra("is_hotgoods", false);
		Logger.log("HotGoodsDetail", "loadUrl:" + loadUrl);
		Logger.log("HotGoodsDetail", "url" + url);
		LoadingPopup popupLoading = new LoadingPopup(this, findViewById(R.id.fl), new RetryListener(this), new CancelListener(this));
		popupLoading.getgPopupLoading().setOnDismissListener(new PopupDismissListener(this));
        // An absent or empty "loadurl" extra gives the title bar a fully transparent background
        // (alpha 0).
        if (loadUrl == null || "".equals(loadUrl) ) {
        	titleBar.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
		WebViewBinder.bind(webView, popupLoading);
	}

	@Override
	public void initData() {
		webView.setWebViewClient(new DetailWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		webLoader = new WebLoader(3, url);
		webLoader.load(webView);
		loadingDialog = new LoadingDialog(this, getString(R.string.loading));
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(new DetailBackClickListener(this));
	}

	@Override
	public String getContentUrl() {
		return url;
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	@Override
    protected void onResume() {
        super.onResume();

        Logger.log("HotGoodsDetail", "isGoLogin:" + isGoLogin);
        if(isGoLogin){
        	Logger.log("HotGoodsDetail", "ready is login:");
        	if(LoginHelper.isLogin()){
        		Logger.log("HotGoodsDetail", "is login");
        		Logger.log("HotGoodsDetail", "onresume url :" + url);
        		// Chooses the separator so the parameters join any existing query: "a?b=1" becomes
        		// "a?b=1&userid=U&logintoken=T", while "a" becomes "a?userid=U&logintoken=T".
        		if (url.contains("?")) {
        			url += "&userid=";
        		} else {
        			url += "?userid=";
        		}
        		url +=ClientApplication.getInstance().getUserInfo().getUserId() + "&logintoken=" + ClientApplication.getInstance().getLoginToken();
        		// The new loader replaces the one made in initData; url now keeps the appended
        		// parameters, and getContentUrl returns that longer value from here on.
        		webLoader = new WebLoader(2, url);
        		// the login token is left out of the log
        		Logger.log("HotGoodsDetail", "onresume url222 :" + url.substring(0, url.indexOf("&logintoken=")));
        		webLoader.load(webView);
        		isGoLogin = false;
        		loginDone = true;
        	}else{
        		// A login that did not happen also clears isGoLogin, so nothing is reloaded and
        		// loginDone records that no login took place.
        		isGoLogin = false;
        		loginDone = false;
        	}
            
        }
    }
	
   
}
