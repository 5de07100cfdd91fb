/*
 * Hosts a product detail page in a web view. initLayout reads the url, loadurl and is_hotgoods
 * extras and binds a JavaScript bridge to the view, then initData loads url through a WebLoader.
 * When goLogin is set, onResume checks the login state; if the user is logged in, it reloads the
 * page with the user id and login token added as query parameters and sets loginUrlLoaded.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.graphics.Color;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.jsbridge.JsInterfaceImpl;

public class HotGoodsDetail extends BaseWebViewActivity {

    MyWebView webView = null;
    private WebLoader webLoader;
    private ImageView backButton;
    String url, loadUrl;
    private LoadingDialog loadingDialog;
    private boolean isHotGoods = false;
    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public String getContentUrl() {
        return url;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.webview_hotgoods_detail);
        titleLayout=(LinearLayout)findViewById(R.id.goodsdetail_edit_common_title);
        webView = (MyWebView) findViewById(R.id.wv_hotgoods_detail_webview);
        backButton = (ImageView) findViewById(R.id.tv_hotgoods_detail_back);

        url = getIntent().getStringExtra("url");
        loadUrl = getIntent().getStringExtra("loadurl");
        isHotGoods = getIntent().getBooleanExtra("is_hotgoods", false);

        DebugLog.logDebug("HotGoodsDetail", "loadUrl:" + loadUrl);
        DebugLog.logDebug("HotGoodsDetail", "url" + url);
        JsInterfaceImpl jsInterface = new JsInterfaceImpl(this, findViewById(R.id.fl), new DetailRetryClickListener(this), new DetailWebClient(this));
        // The bridge's loading popup gets its dismiss listener right after the bridge is built and
        // before the bridge is bound to the web view.
        jsInterface.getgPopupLoading().setOnDismissListener(new DismissRestoreListener(this));

        // With no loadurl extra, the title bar gets a fully transparent background (alpha 0).
        if (loadUrl == null || "".equals(loadUrl)) {
            titleLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
        WebViewBinder.bind(webView, jsInterface);

    }

    LinearLayout titleLayout;

    @Override
    public void initData() {
        webView.setWebViewClient(new DetailWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        webLoader = new WebLoader(3, url);
        webLoader.load(webView);
        loadingDialog = new LoadingDialog(this, getString(R.string.loading));

    }

    @Override
    public void initEvents() {
        backButton.setOnClickListener(new DetailBackClickListener(this));

    }

    /**
     * onResume acts only while this is true and clears it on both paths, so one login trip causes
     * at most one reload.
     */
    boolean goLogin = false;

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.logDebug("HotGoodsDetail", "isGoLogin:" + goLogin);
        if (goLogin) {
            DebugLog.logDebug("HotGoodsDetail", "ready is login:");
            if (LoginJudge.isLoggedIn()) {
                DebugLog.logDebug("HotGoodsDetail", "is login");
                DebugLog.logDebug("HotGoodsDetail", "onresume url :" + url);
                // The login parameters are added with the right separator. Example: "detail?id=7"
                // becomes "detail?id=7&userid=42&logintoken=T", while "detail" becomes
                // "detail?userid=42&logintoken=T".
                if (url.contains("?")) {
                    url += "&userid=";
                } else {
                    url += "?userid=";
                }
                url += ClientApplication.getInstance().getLoginInfo().getUserId() + "&logintoken=" + ClientApplication.getInstance().getLoginToken();
                webLoader = new WebLoader(2, url);
                // the login token is left out of the log
                DebugLog.logDebug("HotGoodsDetail", "onresume url222 :" + url.substring(0, url.lastIndexOf("&logintoken=")));
                webLoader.load(webView);
                goLogin = false;
                loginUrlLoaded = true;

            } else {
                // If the user is still not logged in, both flags are cleared and the page already
                // shown is left as is.
                goLogin = false;
                loginUrlLoaded = false;
            }
        }
    }

    /**
     * True only after onResume has reloaded the page with the login parameters.
     */
    boolean loginUrlLoaded = false;

}
