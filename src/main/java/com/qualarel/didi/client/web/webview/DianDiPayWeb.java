/*
 * Payment screen that loads a payment page with a PayJsInterface bridge and overrides the back key
 * to decide where the user goes when leaving. The intent's "type" extra sets payType, and
 * handleBack maps it to one of three destinations: a purchase page, the home tab or the order
 * list. For any other value it asks whether to give up payment. getFromMallOrder reads the
 * mall-order flag once from a static field on PayJsInterface, falling back to the intent, and then
 * resets the static. initLayout reads the intent and views, and initData builds the bridge and
 * clients and loads the page.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.order.Order;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.DialogFactory;
import com.qualarel.didi.client.web.core.WebJsInterface;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.jsbridge.PayJsInterface;

/**
 * 订单支付界面
 *
 */
public class DianDiPayWeb extends BaseWebViewActivity {

    /** webview */
    WebView webView7;
    /** 标题 */
    private String title5 = "";
    /** 标题控件 */
    TextView titleView;
    /** 网页加载的url */
    private String url;
    /**
     * Read from the intent's "loadurl" extra.
     */
    String loadUrl;
    /** js交互类 */
    WebJsInterface payHelper;
    /** 标题栏 */
    private View topBar4;
    /** 支付完用于返回更多详细订单页面 */
    int payType;

    /*******************************************************************************************************
     * 接口方法
     ******************************************************************************************************/
    @Override
    public String getContentUrl() {
        // Returns the address loaded in initData.
        return url;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        // Sets the layout before the title bar is added and before the views are looked up.
        setContentView(R.layout.webview_dicombo);

        // Missing extras give 0, which handleBack treats as a return to the home tab.
        payType = getIntent().getIntExtra("type", 0);
        // Starts with an empty title, and the title bar's click listener is bound to this
        // activity.
        CommonTitleBar.addSimpleTitle(this, title5,
                new PayWebClickListener(DianDiPayWeb.this));
        topBar4 = findViewById(R.id.topBarLayout);
        webView7 = (WebView) findViewById(R.id.wv_dicombo_webview);

        url = getIntent().getStringExtra("url");
        loadUrl = getIntent().getStringExtra("loadurl");
        titleView = (TextView) findViewById(R.id.webview_common_title_tv);
    }

    /**
     * 返回键处理，放弃支付
     */
    protected void handleBack() {
        // Only 3, 0 and 4 get their own destination; every other value falls through to the
        // confirmation dialog.
        if (payType == 3) {
            // The purchase page address carries the current user id and login token as query
            // parameters, read when back is pressed.
            String comboDetails = "http://www.app.example/sdp/circle/myPurchase?userid="
                    + ClientApplication.getInstance().getLoginInfo().getUserId()
                    + "&logintoken=" + ClientApplication.getInstance().getLoginToken();
            // Opens DianShiWeb with title type "3".
            openDetailPage(comboDetails, "3", "点嘀成金");
        } else if (payType == 0) {

            // CLEAR_TOP together with SINGLE_TOP returns to an existing TabHomeActivity, finishing
            // the screens above it instead of creating a new instance.
            Intent intent = new Intent(DianDiPayWeb.this, TabHomeActivity.class);
            // 使用 FLAG_ACTIVITY_CLEAR_TOP 标记来清空activity栈。 两个标记一起使用。启动来的activity一定在栈顶
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // 回到首页刷新车辆信息
            DiDiIndex.setCarOnResume = true;
            // 启动主页
            startActivity(intent);
        } else if (payType == 4) {
            // The order list gets the mall-order flag and is_from_pay set to true.
            Intent intent = new Intent();
            intent.setClass(DianDiPayWeb.this, Order.class);
            intent.putExtra("isformMallOrder", getFromMallOrder());
            intent.putExtra("is_from_pay", true);
            startActivity(intent);
        } else {
            // Any other payType shows a yes/no dialog whose answer is handled by
            // PayResultListener.
            DialogFactory.createMessageDialog(
                    DianDiPayWeb.this, "是否放弃支付",
                    "是", "否", new PayResultListener(
                            DianDiPayWeb.this)).show();
        }
    }

    /**
     * 线上订单
     */
    public String getFromMallOrder() {
        // Stays "0" if the lookup throws, since the exception is swallowed.
        String isformMallOrder = "0";
        try {
            // The static set on PayJsInterface wins over the intent extra while it is non-null; a
            // missing extra gives null.
            if (PayJsInterface.IS_FROM_MALL_ORDER != null) {
                isformMallOrder = PayJsInterface.IS_FROM_MALL_ORDER;
            } else {
                isformMallOrder = getIntent().getStringExtra("isformMallOrder");
            }
        } catch (Exception e) {
        }
        // Reset after reading, so a static value of "1" is returned once and the next call returns
        // "0".
        PayJsInterface.IS_FROM_MALL_ORDER = "0";
        return isformMallOrder;
    }

    @Override
    public void onBackPressed() {
        // The default back handling is never called; only handleBack's branches leave or stay on
        // this page.
        handleBack();
    }

    @Override
    public void initData() {
        // The same loader goes to the item click listener, so clicks can reuse it.
        WebLoader loader = new WebLoader(3, url);
        // The bridge also gets payType, so it sees the same payment type as handleBack.
        payHelper = new PayJsInterface(DianDiPayWeb.this, topBar4,
                new PayWebItemClickListener(DianDiPayWeb.this, loader), payType,
                new PayWebCallback(DianDiPayWeb.this));
        // Bound before the page loads, so the first page can reach the bridge.
        WebViewBinder.bind(webView7, payHelper);
        webView7.setWebViewClient(new PayWebClient(DianDiPayWeb.this));
        webView7.setWebChromeClient(new TitleChromeClient(DianDiPayWeb.this));
        // Loading starts only after the bridge and both clients are attached.
        loadWebView(loader);
    }

    /**
     * 加载网页信息
     * @param loader
     */
    private void loadWebView(WebLoader loader) {
        loader.load(webView7);
    }

    @Override
    public void initEvents() {
    }

    /**
     * 跳转详情页面
     */
    private void openDetailPage(String url, String titleType, String title) {
        // The title, url and title type go in as string extras; the title type uses the key
        // "titletype".
        Intent intent = new Intent();
        intent.setClass(DianDiPayWeb.this,DianShiWeb.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("titletype", titleType);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Closes the bridge's share panel on resume when one exists.
        super.onResume();
        Logger.logDebug("DianDiPay", "-----转圈停止3");
        // 退出分享界面
        if (payHelper instanceof PayJsInterface) {
            if (((PayJsInterface) payHelper).getShareManager() != null) {
                ((PayJsInterface) payHelper).getShareManager().close();
            }
        }
    }

}
