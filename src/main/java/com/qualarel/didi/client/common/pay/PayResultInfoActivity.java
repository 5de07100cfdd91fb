/*
 * Shows the outcome of a payment after the user returns from a payment screen, inside a web view
 * bound to a payment JavaScript interface. initLayout reads the status, message, title and source
 * type from the intent, sets up the title bar and web clients, then calls handlePayResult. On
 * success it builds a JavaScript set(...) call in loadUrl and sends a server query: an order query
 * when the application's getAddress() returns "0", and a recharge query otherwise. A failed or
 * missing status shows a toast and finishes. On back, handleBackNavigation chooses the next screen
 * from the source type before the default back handling.
 */
package com.qualarel.didi.client.common.pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.order.Order;
import com.qualarel.didi.client.appmode.my.order.OrderRequest;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.core.WebJsInterface;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.jsbridge.JsInterfaceImpl;
import com.qualarel.didi.client.web.jsbridge.PayJsInterface;
import com.qualarel.didi.client.web.webview.DiDiIndex;
import com.qualarel.didi.client.web.webview.DianShiWeb;
import com.qualarel.didi.payment.pay.contract.PayStatus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 显示支付结果处理页面
 *
 * 1、该界面显示从支付界面返回本app后的结果
 * 2、参数需求 ：结果显示
 *    a: extra 对象中封装 支付结果对象 key ==  "payResultCode"
 *    b: extra 对象中封装 支付结果文本信息 key ==  "payResultMsg"
 *    c：extra 对象中封装 前向请求操作类型  key ==  "type"
 */

public class PayResultInfoActivity extends BaseWebViewActivity {

    MyWebView webView = null;
     private OrderRequest orderRequest;
     private String title;
     private String contentUrl;
     LoadingDialog loadingDialog;

     //webJs实现接口
     WebJsInterface jsInterface;

     /**
      * Starts as failure, so an intent without extras is treated as a failed payment.
      */
     private PayStatus payStatus = PayStatus.STATUS_FAILURE;
     private String payResultMsg;                                        // 结果信息
     String personalUrl = null;

     //状态控制字段
     private int sourceType; //判断是从哪里进来的
     TextView titleView;
     // 加载结束界面告知地址
     String successUrl;
     String failUrl;

     boolean retryPending = true;

     //构造 执行指令
     String loadUrl;

    @Override
    public String getContentUrl() {
        return contentUrl;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Dismisses any share dialog the JS interface left open when the page returns to the front;
     * the instanceof check skips interfaces of other types.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //Js 接口存在分享管理器时通知其恢复
        if ((jsInterface instanceof JsInterfaceImpl) && (((JsInterfaceImpl) jsInterface).getShareManager() != null)) {
            ((JsInterfaceImpl) jsInterface).getShareManager().dismissDialog();
        }
    }

    /**
     * Order matters here. The web view and JS interface are bound before anything loads, and the
     * extras are read before handlePayResult, which branches on payStatus.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.webview_dicombo);
        webView = (MyWebView) findViewById(R.id.wv_dicombo_webview);

        /**
         * 获取 开始界面传递下来的标题文本
         */
        title = getIntent().getStringExtra("title");
        //生成Js接口对象
        jsInterface = new PayJsInterface(this, this.findViewById(R.id.topBarLayout),
                new ResultPageClickListener(this), 0,
                new ResultWebLoader(this));
        //绑定js接口
        WebViewBinder.bind(webView, jsInterface);

        // 加载结束界面告知地址
        successUrl = "file://" + getFilesDir().toString() + File.separator + "assets/pay/"
                + "EndTrsc.html";
        // 加载过程界面告知地址
        failUrl = "file://" + getFilesDir().toString() + File.separator
                + "assets/pay/" + "WaitTrsc.html";

        /**
         * 根据传递来的状态任务 返回，进行界面呈现响应
         */
        //获取传递过来的支付状态和提示信息
        Bundle extras = this.getIntent().getExtras();
        // When extras exist but lack "payResultCode", getSerializable returns null, and that also
        // fails the success check.
        if (extras != null) {
            payStatus = (PayStatus) extras.getSerializable("payResultCode");
            payResultMsg = extras.getString("payResultMsg");
        }
        //获取来源类型
        sourceType = this.getIntent().getIntExtra("type", 0);

        /**
         * 设置页面标题栏显示信息
         */
        CommonTitleBar.addSimpleTitle(this, title, new BackClickListener(this));
        titleView = (TextView) this.findViewById(R.id.headerText);

        webView.setWebViewClient(new ResultWebViewClient(this));
        webView.setWebChromeClient(new ResultWebChromeClient(this));

        /**
         * 进行统一处理  payStatus
         * （1）、成功 进行查询
         * （2）、失败 ，进行toast提醒，并退出当前界面
         */
        handlePayResult();
    }

    @Override
    public void initData() {
        /**
         * 请求中提示对象
         */
        loadingDialog = new LoadingDialog(this, this.getString(R.string.loading));
    }

    @Override
    public void initEvents() {

    }

    /**
     * 进行返回界面结果信息进行处理
     */
    public void handlePayResult() {
        DebugLog.logDebug("PayResultInfoActivity", "mPayResultCodes="
                + payStatus + " ，errorMsg=" + payResultMsg + "，PayState:" + ClientApplication.getInstance().getAddress());
        // Only STATUS_SUCCESS counts as success; any other status, including null, takes the
        // failure branch.
        if (payStatus == PayStatus.STATUS_SUCCESS) {
            // getAddress() equal to "0" selects order payment, and any other value selects
            // recharge. The equals call needs a non-null result. Both branches store the
            // JavaScript call in loadUrl and then send the matching query.
            if (ClientApplication.getInstance().getAddress().equals("0")) {
                // 订单支付
                loadUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams
                        + ",\"ver\":\"1.6.1\",\"longitude\":"
                        + ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":"
                        + ClientApplication.getLocationInfo().getLatitude() + ",\"userid\":"
                        + ClientApplication.getInstance().getLoginInfo().getUserId()
                        + ",\"orderid\":" + ClientApplication.getInstance().getLatitude()
                        + ",\"type\":\"order\"}')";
                checkPayResult();
            } else {
                // 充值支付
                loadUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams
                        + ",\"ver\":\"1.6.1\",\"longitude\":"
                        + ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":"
                        + ClientApplication.getLocationInfo().getLatitude() + ",\"userid\":"
                        + ClientApplication.getInstance().getLoginInfo().getUserId() + ",\"id\":"
                        + ClientApplication.getInstance().getLongitude() + ",\"type\":\"recharge\"}')";
                // The recharge JSON carries an id field and the type "recharge" instead of orderid
                // and "order".
                checkRecharge();
            }
        } else {
            // 交易失败
            if ("TenPay cancel".equals(payResultMsg)) {
                Toast.makeText(this, R.string.notice_info_pay_cancel, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.notice_info_pay_failed, Toast.LENGTH_SHORT).show();
            }
            //页面关闭
            finish();
        }
    }

     /**
     * 查询订单支付结果 ,对订单支付结果进行查询
     */
     final void checkPayResult() {
        // Each query replaces orderRequest with a new OrderRequest whose callback refers back to
        // this activity. The order query sends userid and orderid.
        this.orderRequest = new OrderRequest(new ResultStatusCallback(this));
        DebugLog.logDebug("PayResultInfoActivity", "ClientApplication.getApplication().getOrderId():"
                + ClientApplication.getInstance().getLatitude());
        Map params = new HashMap();
        params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        params.put("orderid", ClientApplication.getInstance().getLatitude());
        this.orderRequest.checkOrderPay(params, true);
    }

    /**
     * 系统按钮处理
     */
    @Override
    public void onBackPressed() {
        // Navigation runs first and the default back handling second, so the next screen is
        // started before this one is left.
        this.handleBackNavigation();
        super.onBackPressed();
    }

    /**
     * Prefers the static PayJsInterface.IS_FROM_MALL_ORDER and falls back to the intent's
     * "isformMallOrder" extra, which can be null. If either lookup throws, the result stays "0".
     */
    public String getFromMallOrder() {
        String backFrom = "0";
        try {
            if (PayJsInterface.IS_FROM_MALL_ORDER != null) {
                backFrom = PayJsInterface.IS_FROM_MALL_ORDER;
            } else {
                backFrom = this.getIntent().getStringExtra("isformMallOrder");
            }
        } catch (Exception e) {
        }
        // Always resets the static to "0", so the flag is used up once. With the static at "1",
        // the first call returns "1" and a second call returns "0".
        PayJsInterface.IS_FROM_MALL_ORDER = "0";
        return backFrom;
    }

    /**
     * 查询充值订单支付结果
     */
     final void checkRecharge() {
        // Same pattern as checkPayResult, but with RechargeStatusCallback and an id parameter sent
        // through checkRechargePay.
        this.orderRequest = new OrderRequest(new RechargeStatusCallback(this));

        DebugLog.logDebug("PayResultInfoActivity",
                "微信支付回调userid rechargeid：" + ClientApplication.getInstance().getLongitude());
        Map params = new HashMap();
        params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        params.put("id", ClientApplication.getInstance().getLongitude());
        this.orderRequest.checkRechargePay(params, true);
    }



    /**
     * 处理 返回按钮及操作功能
     */
    protected void handleBackNavigation() {
        // sourceType is the intent's "type" extra, 0 when absent. Type 3 opens the purchase web
        // page with the user id and login token as query parameters, 0 returns to the home tab,
        // and 4 opens Order. Any other value starts nothing.
        if (sourceType == 3) {
            openDianShiPage(
                    "https://www.vendor.example/sdp/circle/myPurchase?userid="
                            + ClientApplication.getInstance().getLoginInfo().getUserId() + "&logintoken="
                            + ClientApplication.getInstance().getLoginToken(), "3", "点嘀成金");
        } else if (sourceType == 0) {
            Intent home_page = new Intent(this, TabHomeActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing TabHomeActivity and clears the
            // activities above it; DiDiIndex.setCarOnResume is raised before the start.
            home_page.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home_page.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            DiDiIndex.setCarOnResume = true;
            startActivity(home_page);

        } else if (sourceType == 4) {
            Intent intent = new Intent();
            intent.setClass(this, Order.class); // 通过Intent跳转
            // Passes the mall-order flag from getFromMallOrder, which also resets the shared
            // static, and marks is_from_pay true.
            intent.putExtra("isformMallOrder", this.getFromMallOrder());
            intent.putExtra("is_from_pay", true);
            startActivity(intent);
        }
    }

    /**
     * 打开网页模块
     *
     * @param url       页面地址
     * @param titletype 标题类型
     * @param title     顶部标题
     */
    private void openDianShiPage(String url, String titletype, String title) {
        Intent intent = new Intent(this, DianShiWeb.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("titletype", titletype);
        this.startActivity(intent);
    }

}
