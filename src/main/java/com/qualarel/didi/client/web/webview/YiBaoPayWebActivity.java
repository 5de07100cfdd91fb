/*
 * Shows a payment page in a WebView and, when navigateToResult is called, routes to a result
 * screen chosen from intent extras. initLayout reads url, orderid, type, order_type and
 * is_from_web. initData wires a JsBridge that stores parsed share data and loads the URL. onResume
 * reloads the page on a login change or a refresh=1 parameter. For pay type "2", the pay status is
 * polled every 5 seconds; a successful check stops polling, closes AppreciatePayActivity and posts
 * an indexZan event.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.AppreciatePayActivity;
import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.appmode.my.purse.Recharge;
import com.qualarel.didi.client.appmode.shop.confirmorder.OrderApi;
import com.qualarel.didi.client.appmode.shop.confirmorder.ShopPayResultActivity;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.EventBus;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.utils.ResourceUtils;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.web.callback.JsonCallback;
import com.qualarel.didi.client.web.bridge.JsBridge;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.WebLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class YiBaoPayWebActivity extends BaseWebViewActivity {

    private String url;
    /**
     * Set through ShareInfo.fromJson from the JsBridge JSON callback.
     */
    private ShareInfo userInfo;
    private String orderId;
    private String payType;
    private String orderType;
    /**
     * Comes from is_from_web and defaults to false. When true, navigateToResult opens the local
     * result page before any payType check.
     */
    private boolean fromWeb;
    private boolean loggedIn;
    private WebLoader webLoader;
    private ShareDialog sharePopup;
    private TextView titleView;
    private Handler pollHandler;
    private Runnable pollTask;
    /**
     * Milliseconds of polling scheduled so far. It only ever grows, so another startPolling
     * continues from the earlier total.
     */
    private int pollElapsed;

    @Override
    public String getContentUrl() {
        return url;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        url = getIntent().getStringExtra("url");
        orderId = getIntent().getStringExtra("orderid");
        payType = getIntent().getStringExtra("type");
        orderType = getIntent().getStringExtra("order_type");
        fromWeb = getIntent().getBooleanExtra("is_from_web", false);
        initWebView();
        topBar.setVisibility(View.VISIBLE);
        TitleBarHelper.setup(this, "");
        titleView = (TextView) findViewById(R.id.text_title);
    }

    @Override
    public void initData() {
        loggedIn = LoginHelper.isLoggedIn();
        JsBridge bridge = new JsBridge(this, null, null,
                new JsonCallback() {
                    @Override
                    public void onResult(String result) {
                        try {
                            JsonWrapper json = new JsonWrapper(new JSONObject(result));
                            userInfo = ShareInfo.fromJson(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, webView);
        WebViewBinder.bind(webView, bridge);
        webLoader = new WebLoader(2,url);
        webLoader.load(webView);
    }

    @Override
    public void initEvents() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("YiBaoPayWebActivity", "onResume 已经执行");
        Logger.debug("YiBaoPayWebActivity", "webview 当前Url：" + webView.getUrl());
        // Same login and refresh handling as the task page: a changed URL is loaded, and loggedIn
        // is updated after the load.
        String afterLogin = UrlRouter.appendLoginParams(loggedIn, url);
        if (!url.equals(afterLogin)) {
            Logger.debug("YiBaoPayWebActivity", "登陆状态变化");
            this.url = afterLogin;
            webLoader = new WebLoader(2,url);
            webLoader.load(webView);
            loggedIn = LoginHelper.isLoggedIn();
        }
        String currentUrl = webView.getUrl();
        if (currentUrl != null && !currentUrl.equals("")) {
            String refresh = UrlRouter.getUrlParam(currentUrl, "refresh");
            if (refresh.equals("1")) {
                webView.reload();
            }
        }
        if (sharePopup != null) {
            sharePopup.refresh();
        }
    }

    @Override
    protected void onReceivedTitle(WebView view, String title) {
        if (title != null && !title.equals("")) {
            titleView.setText(title);
        }
    }

    public void navigateToResult() {
        if (fromWeb) {
            // Builds a javascript: URL that calls set() with a JSON-like argument in which the
            // values are inserted unquoted; for example, orderId 88 ends it with "orderid":88}.
            StringBuffer param = new StringBuffer("javascript:set('");
            param.append("{\"host\":" + ApiConfig.commonParams +
                            ",\"ver\":\"1.6.1\",\"longitude\":" + ClientApplication.getLocation().getLongitude() +
                            ",\"latitude\":" + ClientApplication.getLocation().getLatitude() +
                            ",\"userid\":" + ClientApplication.getInstance().getUserInfo().getUserId() +
                            ",\"orderid\":" + orderId + "}"
            );
            param.append("')");
            Intent intent = new Intent();
            intent.setClass(YiBaoPayWebActivity.this, DianDiPayWeb.class);
            intent.putExtra("title", "支付结果");
            // Points to EndTrsc.html under the app's files directory. The script string goes in
            // the loadurl extra for DianDiPayWeb.
            String path = "file://" + getFilesDir().toString() + File.separator + "assets/pay/EndTrsc.html";
            intent.putExtra("url", path);
            intent.putExtra("loadurl", param.toString());
            intent.putExtra("type", payType);
            startActivity(intent);
        } else if ("-1".equals(payType)) {
            Intent intent = new Intent(YiBaoPayWebActivity.this, Recharge.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if ("2".equals(payType)) {
            startPolling();
        } else {
            ShopPayResultActivity.start(YiBaoPayWebActivity.this, orderId, payType, orderType);
        }
        // finish runs on every branch, including the polling one, and finishing does not remove
        // the poll task already posted.
        finish();
    }



    private void startPolling() {
        // Created without a Looper argument, so it posts to the calling thread's looper, such as
        // the main thread.
        pollHandler = new Handler();
        pollTask = new Runnable() {
            @Override
            public void run() {
                queryPayStatus();

                // The first check comes 20 ms after start, then one every 5000 ms. After the 36th
                // check pollElapsed reaches 180000 and nothing more is posted.
                pollElapsed += 5000;
                if (pollElapsed < 180000) {
                    pollHandler.postDelayed(this, 5000);
                }
            }
        };
        pollHandler.postDelayed(pollTask, 20);
    }


    private void stopPolling() {
        // Guards calls made before startPolling has created the handler and task.
        if (pollHandler != null && pollTask != null) {
            pollHandler.removeCallbacks(pollTask);
        }
    }


    private void queryPayStatus() {
        new OrderApi(this).checkPayStatus(orderId, new DataCallback() {

            @Override
            public void onSuccess(Object data) {
                // The data is cast to String, and onPayConfirmed does not inspect the value.
                String payStatus = (String) data;
                onPayConfirmed(payStatus);
            }

            public void onPayConfirmed(String payStatus) {
                // Any successful check ends polling before the screen and event updates.
                stopPolling();
                ActivityStack.getInstance().finishActivity(AppreciatePayActivity.class);
                EventBus.getInstance().post("indexZan", true);
            }
        });
    }
}
