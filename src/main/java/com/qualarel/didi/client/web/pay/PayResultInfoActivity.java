/*
 * Shows the outcome of a payment in a web view and, on success, asks the server whether the order
 * or recharge has settled. initData reads the pay status and message from the launching intent,
 * wires a CommonWebHelper whose ready callback loads the page script, builds local file URLs for
 * the end and wait pages, and calls loadPayResult last. On success loadPayResult fills pageUrl and
 * starts either checkOrderStatus or checkRechargeStatus, chosen by the application's address
 * value; any other status shows a toast and finishes. Server replies pick the end page, the wait
 * page or the purse screen, and back presses go through checkBackGround, which may route to a back
 * URL or the order list.
 */
package com.qualarel.didi.client.web.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.order.OrderRequest;
import com.qualarel.didi.client.appmode.my.order.OrderNew;
import com.qualarel.didi.client.appmode.my.purse.ChangeDkMt;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.utils.ResourceUtils;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.web.base.WebHelper;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.callback.JsonCallback;
import com.qualarel.didi.client.web.helper.CommonWebHelper;
import com.qualarel.didi.client.web.helper.ShareableWebHelper;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.webview.CommonNetWebview;
import com.qualarel.didi.client.web.webview.UrlRouter;
import com.qualarel.didi.payment.pay.contract.PayStatus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultInfoActivity extends BaseWebViewActivity {
    private static final String TAG = PayResultInfoActivity.class
            .getSimpleName();
    private String title;
    private int type;

    private TextView titleView;
    private WebHelper webHelper;
    private String homeUrl;
    private String pageUrl;

    private OrderRequest request;
    /**
     * Kept only when the intent has no extras; if extras exist but lack the key, getSerializable
     * gives null, which loadPayResult treats as failure.
     */
    private PayStatus payResultCode = PayStatus.STATUS_FAILURE;
    private String payResultMsg;
    private String endPageUrl;
    private String waitPageUrl;
    private LoadingDialog loadingDialog;

    private MyWebView webView = null;
    private String personalUrl = null;
    /** 超时标记，超时后只能重试一次！，否则会在handler中一直递归 **/
    private boolean timeoutRetried = true;

    @Override
    public String getContentUrl() {

        return homeUrl;
    }

    /**
     * initData uses webView and the layout views found after this content view is set, so this has
     * to run before it.
     */
    @Override
    public void initView() {
        Logger.info(TAG, "initView is run");
        this.setContentView(R.layout.webview_dicombo);
        webView = (MyWebView) findViewById(R.id.wv_dicombo_webview);
    }

    @Override
    public void initData() {
        loadingDialog = new LoadingDialog(this, getString(R.string.loading));
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);

        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {
            payResultCode = (PayStatus) bundle.getSerializable("payResultCode");
            payResultMsg = bundle.getString("payResultMsg");
        }

        // The JsonCallback's onReady loads personalUrl first when it is non-empty, then pageUrl,
        // both on the UI thread; while pageUrl is still empty, as on the failure path, it does
        // nothing.
        webHelper = new CommonWebHelper(this, findViewById(R.id.topBarLayout),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }, 0, new JsonCallback() {

            @Override
            public void onReady() {
                if (!TextUtils.isEmpty(pageUrl)) {
                    Logger.info(TAG, "personalUrl=" + personalUrl);
                    Logger.info(TAG, "loadUrl=" + pageUrl);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(personalUrl))
                                webView.loadUrl(personalUrl);
                            webView.loadUrl(pageUrl);
                        }
                    });
                }
            }
        });

        WebViewBinder.bind(webView, webHelper);

        endPageUrl = "file://" + getFilesDir().toString() + File.separator
                + "assets/pay/EndTrsc.html";
        waitPageUrl = "file://" + getFilesDir().toString() + File.separator
                + "assets/pay/WaitTrsc.html";

        // 点击 返回键
        TitleBarHelper.initTitleBar(this, title, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title);
        // Called last because it uses the page URLs built above and may finish the activity
        // straight away.
        loadPayResult();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The share manager is resumed only when the helper is a ShareableWebHelper and actually
        // holds one; otherwise resuming does nothing extra.
        if (webHelper instanceof ShareableWebHelper
                && ((ShareableWebHelper) webHelper).getShareManager() != null) {
            ((ShareableWebHelper) webHelper).getShareManager().onResume();
        }
    }

    @Override
    public void initListener() {
        // Every page load shows loadingDialog at start and hides it at finish, using the dialog
        // created in initData.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingDialog.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A null or empty page title leaves the title taken from the intent extra in
                // place.
                if (title != null && !"".equals(title) && titleView != null)
                    titleView.setText(title);
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * 读取支付返回结果页
     */
    public void loadPayResult() {
        Logger.info(TAG, "mDiDiPayResultCodes=" + payResultCode
                + " ，errorMsg=" + payResultMsg + "，PayState:"
                + ClientApplication.getApplication().getAddress());
        // Only STATUS_SUCCESS reaches the server checks; every other status, including a null one,
        // takes the failure branch.
        if (payResultCode == PayStatus.STATUS_SUCCESS) {
            // An address of "0" selects the order check, anything else the recharge check;
            // getAddress must not return null here or equals throws.
            if (ClientApplication.getApplication().getAddress().equals("0")) {
                // Builds a call to the page's set function with a JSON string made by
                // concatenation, values inserted unquoted, so a longitude of 116.4 appears as
                // "longitude":116.4; onReady loads it later.
                pageUrl = "javascript:set('{\"host\":"
                        + ApiConfig.commonParams
                        + ",\"ver\":\"1.6.1\",\"longitude\":"
                        + ClientApplication.getLocationInfo().getLongitude()
                        + ",\"latitude\":"
                        + ClientApplication.getLocationInfo().getLatitude()
                        + ",\"userid\":"
                        + ClientApplication.getApplication().getUserInfo()
                        .getUserId()
                        + ",\"orderid\":"
                        + ClientApplication.getApplication().getLatitude()
                        + ",\"type\":\"order\"}')";
                checkOrderStatus();

            } else {
                // Same script as the order branch except for the final value and
                // "type":"recharge".
                pageUrl = "javascript:set('{\"host\":"
                        + ApiConfig.commonParams
                        + ",\"ver\":\"1.6.1\",\"longitude\":"
                        + ClientApplication.getLocationInfo().getLongitude()
                        + ",\"latitude\":"
                        + ClientApplication.getLocationInfo().getLatitude()
                        + ",\"userid\":"
                        + ClientApplication.getApplication().getUserInfo()
                        .getUserId()
                        + ""
                        + ClientApplication.getApplication().getLongitude()
                        + ",\"type\":\"recharge\"}')";
                checkRechargeStatus();
            }
        } else {
            // 提示支付失败
            if ("TenPay cancel".equals(payResultMsg))
                Toast.makeText(this, R.string.notice_info_pay_cancel,
                        Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, R.string.notice_info_pay_failed,
                        Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 查看订单状态刷新界面
     */
    private void checkOrderStatus() {
        // Each call replaces request with a new OrderRequest; the body is parsed before the status
        // switch, so a non-JSON body raises JSONException, which is only printed and leaves the
        // screen as it is, whatever the status.
        request = new OrderRequest(new ResponseCallback() {
            @Override
            public void onResponse(ResponseCallback.Response response) {
                try {
                    Logger.info(TAG, "JsonStr=" + response.getBody());
                    JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getBody()));
                    switch (response.getStatus()) {
                        case OK:
                            // A status field of "1" shows the end page; any other value shows the
                            // wait page.
                            if ("1".equals(jsonWrapper.getString("status"))) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // runOnUiThread posts the load to the UI thread, so
                                        // webView is touched there whatever thread delivers the
                                        // response.
                                        Logger.debug(TAG, "" + pageUrl);
                                        new WebLoader(3, endPageUrl).load(webView);

                                    }
                                });

                            } else {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        new WebLoader(3, waitPageUrl).load(webView);
                                    }
                                });

                            }
                            break;
                        case TIMEOUT:
                            // The flag starts true: the first timeout resends the check and clears
                            // it; if that resend also times out the flag only returns to true, so
                            // the next timeout after that resends again.
                            if (timeoutRetried) {
                                checkOrderStatus();
                                timeoutRetried = false;
                            } else
                                timeoutRetried = true;
                            break;
                        // Any status other than OK and TIMEOUT shows the wait page.
                        default:
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    new WebLoader(3, waitPageUrl).load(webView);
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        Logger.info(TAG, "ClientApplication.getApplication().getOrderId():"
                + ClientApplication.getApplication().getLatitude());
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", ClientApplication.getApplication().getUserInfo().getUserId());
        // The orderid parameter takes the same getLatitude value that pageUrl uses as orderid.
        params.put("orderid", ClientApplication.getApplication().getLatitude());
        request.checkOrderPay(params, true);
    }

    @Override
    public void onBackPressed() {
        // checkBackGround runs first, so its startActivity or finish happens before the default
        // back handling in super.
        checkBackGround();
        super.onBackPressed();
    }

    /**
     * 是否来自于商城订单
     */
    public String getFromMallOrder() {
        // A non-null static IS_FROM_MALL_ORDER wins over the intent extra; afterwards the static
        // is set to "0" in every case, so any later call returns "0".
        String isFormMall = "";
        try {
            if (CommonWebHelper.IS_FROM_MALL_ORDER != null) {
                isFormMall = CommonWebHelper.IS_FROM_MALL_ORDER;
            } else {
                isFormMall = getIntent().getStringExtra("isformMallOrder");
            }
        } catch (Exception e) {
        }
        CommonWebHelper.IS_FROM_MALL_ORDER = "0";
        return isFormMall;
    }

    /**
     * 查看充值状态刷新界面
     */
    private void checkRechargeStatus() {
        // Mirrors checkOrderStatus, but a status of "1" opens ChangeDkMt and closes this screen
        // instead of loading the end page.
        request = new OrderRequest(new ResponseCallback() {
            @Override
            public void onResponse(ResponseCallback.Response response) {
                try {
                    Logger.debug(TAG, "checkRecharge=" + response.getStatus());
                    Logger.debug(TAG, "JsonStr=" + response.getBody());
                    JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getBody()));

                    switch (response.getStatus()) {
                        case OK:
                            if ("1".equals(jsonWrapper.getString("status"))) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // finish runs after start, so this screen leaves the back
                                        // stack once the purse screen is opened.
                                        ChangeDkMt.start(PayResultInfoActivity.this, "3");
                                        finish();
                                    }
                                });

                            } else {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        new WebLoader(3, waitPageUrl).load(webView);
                                    }
                                });

                            }
                            break;
                        case TIMEOUT:
                            // Shares timeoutRetried with the order check, so timeouts from either
                            // check move the same flag.
                            if (timeoutRetried) {
                                checkRechargeStatus();
                                timeoutRetried = false;
                            } else
                                timeoutRetried = true;
                            break;
                        default:
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    new WebLoader(3, waitPageUrl).load(webView);
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        Logger.info(TAG,
                "" + ClientApplication.getApplication().getLongitude());
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", ClientApplication.getApplication().getUserInfo().getUserId());
        params.put("", ClientApplication.getApplication().getLongitude());
        request.checkRechargePay(params, true);
    }

    /**
     * 用户点击返回按钮后，检查活动是否需要 返回到 指定界面
     */
    protected void checkBackGround() {
        // A non-empty back URL from CommonWebHelper takes priority; otherwise type 1 opens the
        // order list without finishing this screen, and every other type just finishes.
        Logger.info(TAG, "checkBackGround is run type=" + type);
        String backUrl = "";
        if (webHelper instanceof CommonWebHelper) {
            backUrl = ((CommonWebHelper) webHelper).getBackUrl();
        }
        Logger.info(TAG, "backUrl=" + backUrl);
        // Opens the back URL in CommonNetWebview through UrlRouter and closes this screen.
        if (!TextUtils.isEmpty(backUrl)) {
            // 若 此url不为空，则 打开此地址
            UrlRouter.startActivityWithType(backUrl, -1, "", this, CommonNetWebview.class);
            finish();
        } else if (type == 1) {
            Intent intent = new Intent();
            // A mall flag of "0" opens the order list at index 0, any other value at index 2.
            if ("0".equals(getFromMallOrder())) {
                intent.setClass(this, OrderNew.class);
                intent.putExtra("index", 0);
            } else {
                intent.setClass(this, OrderNew.class);
                intent.putExtra("index", 2);
            }
            intent.putExtra("isformMallOrder", getFromMallOrder());
            // Tells the order list that it was opened from the pay result screen.
            intent.putExtra("is_from_pay", true);
            startActivity(intent);
        } else if (type == 2) {
            finish();
        } else
            finish();
    }

}
