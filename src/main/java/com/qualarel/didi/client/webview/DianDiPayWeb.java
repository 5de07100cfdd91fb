/*
 * Payment web screen that loads the "url" extra through a PayShareManager bridge. Leaving the
 * screen depends on the "type" extra held in payType. The system back key is routed to
 * onBackAction, which opens a purchase page, returns to the home tab, opens the order screen, or
 * asks whether to give up payment. getIsFromMallOrder reads a flag shared through PayShareManager
 * and resets it. onResume hides the share manager's loading indicator.
 */
package com.qualarel.didi.client.webview;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.order.Order;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.util.ConfirmDialogs;
import com.qualarel.didi.client.web.JsBridge;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.bridge.PayShareManager;

public class DianDiPayWeb extends BaseWebViewActivity {
    WebView webView;
    JsBridge shareHelper;
    TextView titleText;
    private View topBar;
    /**
     * title starts empty, so the title bar is set up with no text.
     */
    private String url, title = "";
    String loadUrl;
    int payType;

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
        // A missing "type" extra gives 0, the return-to-home case in onBackAction.
        payType = getIntent().getIntExtra("type", 0);
        TitleBarHelper.initTitleBarWithBack(this, title, new PayBackCallback(this));
        topBar = findViewById(R.id.topBarLayout);
        webView = (WebView) findViewById(R.id.wv_dicombo_webview);
        url = getIntent().getStringExtra("url");
        loadUrl = getIntent().getStringExtra("loadurl");
        titleText = (TextView) findViewById(R.id.tv_title_text);
    }

    protected void onBackAction() {
        // Type 3 opens DianShiWeb on a purchase page whose URL carries the user id and login
        // token; this screen is not finished and stays underneath.
        if (payType == 3) {
            openWebPage("http://www.shop.example/sdp/circle/myPurchase?userid="
                    + ClientApplication.getInstance().getUserInfo().getUserId() + "&logintoken="
                    + ClientApplication.getInstance().getLoginToken(), "3", "点嘀成金");
        } else if (payType == 0) {
            Intent intent;
            intent = new Intent(this, TabHomeActivity.class);
            // CLEAR_TOP together with SINGLE_TOP brings an existing TabHomeActivity forward and
            // removes the screens above it, instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清空顶部之上的任务
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Makes DiDiIndex call the page's isSetCar script on its next resume.
            DiDiIndex.needsCarRefresh = true;
            startActivity(intent);
        } else if (payType == 4) {
            Intent intent;
            intent = new Intent();
            // Type 4 opens the order screen, telling it the visit comes from payment and whether
            // it began at a mall order.
            intent.setClass(this, Order.class);
            intent.putExtra("isformMallOrder", getIsFromMallOrder());
            intent.putExtra("is_from_pay", true);
            startActivity(intent);
        } else {
            // Any other type, including 1 and 2, asks for confirmation; PayDialogCallback handles
            // the answer.
            ConfirmDialogs.create(this, "是否放弃支付", "是", "否", new PayDialogCallback(this)).show();
        }
    }

    /**
     * Prefers the static PayShareManager.IS_FROM_MALL_ORDER and falls back to the intent extra
     * only when that static is null; the static is always reset to "0" afterwards. Example: if the
     * static is "1", the first call returns "1" and a second call returns "0", because the static
     * is no longer null. An exception leaves the default "0".
     */
    public String getIsFromMallOrder() {
        String isFromMallOrder = "0";
        try {
            if (PayShareManager.IS_FROM_MALL_ORDER != null) {
                isFromMallOrder = PayShareManager.IS_FROM_MALL_ORDER;
            } else {
                isFromMallOrder = getIntent().getStringExtra("isformMallOrder");
            }
        } catch (Exception e) {
        }
        PayShareManager.IS_FROM_MALL_ORDER = "0";
        return isFromMallOrder;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen directly; onBackAction
        // decides what happens.
        onBackAction();
    }

    @Override
    public void initData() {
        WebLoader loader = new WebLoader(3, url);
        // The same loader is passed to PayResultCallback and used for the first load in
        // bindWebView.
        shareHelper = new PayShareManager(this, topBar,
                new PayResultCallback(this, loader), payType, new PayErrorCallback(this));
        WebViewBinder.bind(webView, shareHelper);
        webView.setWebViewClient(new PayWebClient(this));
        webView.setWebChromeClient(new PayChromeClient(this));
        bindWebView(loader);
    }

    private void bindWebView(WebLoader loader) {
        loader.load(webView);
    }

    @Override
    public void initListener() {
    }

    private void openWebPage(String url, String type, String title) {
        Intent intent;
        intent = new Intent();
        intent.setClass(this, DianShiWeb.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // The type is passed as a String extra under the key "titletype".
        intent.putExtra("titletype", type);
        startActivity(intent);
    }

    @Override
    protected void onResume() {

        super.onResume();

        Logger.debug("DianDiPay", "-----转圈停止3");
        if (shareHelper instanceof PayShareManager && ((PayShareManager) shareHelper).getShareManager() != null) {
            ((PayShareManager) shareHelper).getShareManager().dismissLoading();
        }
    }
}
