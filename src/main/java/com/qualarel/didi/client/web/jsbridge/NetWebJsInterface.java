/*
 * Serves web-page calls into the app. Each @JavascriptInterface method receives a JSON string from
 * the page, and most of them only log it through debug. openWebView is the main route: it parses
 * the JSON and points the url at a local file when a matching asset exists under the app's files
 * directory. It then opens a native screen for a few known pages, or one of two web view
 * activities. openScanView registers a ScanResultCallback on the shared ScanManager before it
 * launches the capture screen, and that callback later sends the result back into webView.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.qualarel.didi.client.common.listener.ResultListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.common.zbar.CaptureActivity;
import com.qualarel.didi.client.common.zbar.ScanManager;
import com.qualarel.didi.client.web.jsbridge.NetWebJsApi;
import com.qualarel.didi.client.web.webview.CashDrawalWebview;
import com.qualarel.didi.client.web.webview.CommonNetWebview;
import com.qualarel.didi.client.web.webview.ShareNetWebview;
import com.qualarel.didi.client.web.webview.UrlRouter;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js和Web联动接口实现类
 */
public class NetWebJsInterface extends ComboJsInterface implements NetWebJsApi {
    /**
     * The same listener handed to the super constructor. openShared forwards the raw page JSON to
     * it, and skips the call when it is null.
     */
    private ResultListener resultListener;
    /**
     * Package-private so that ScanResultCallback can load the result script into it. It is a
     * separate reference from the View passed to the super constructor.
     */
    MyWebView webView;

    public NetWebJsInterface(Context context, View webView,
            View.OnClickListener shareListener, ResultListener callback,
            MyWebView myWebView) {
        super(context, webView, shareListener, callback);
        this.resultListener = callback;
        this.webView = myWebView;
    }

    @JavascriptInterface
    public void openCamera(String json) {
        debug(json);
    }

    @JavascriptInterface
    public void openWinXin(String json) {
        debug(json);
    }

    @JavascriptInterface
    public void openShared(String json) {

        debug(json);
        if (resultListener != null) {
            resultListener.onSuccess(json);
        }
    }

    @JavascriptInterface
    public void openWallet(String json) {
        debug(json);
    }

    @JavascriptInterface
    public void openOrderPay(String json) {
        debug(json);
    }

    @JavascriptInterface
    public void openLogin(String json) {
        debug(json);
        // Opens the login screen only when no user is logged in. A call from a logged-in user does
        // nothing.
        if (!LoginJudge.isLoggedIn()) {
            IntentHelper.openLogin(context);

        }

    }

    @JavascriptInterface
    public void openWebView(String json) {
        debug(json);
        JsonWrapper data = parseParams(json);
        // parseParams returns null on malformed JSON, so that case only logs an error.
        if (data != null) {
            String url = data.getString("url");
            // Read before the asset rewrite. A value of "1" picks ShareNetWebview at the end; any
            // other value, or none, picks CommonNetWebview.
            String isShare = UrlRouter.getUrlParam(url, "isshare");
            DebugLog.logDebug("NetWebJsImpl", "isShare:" + isShare);
            // 这里进行url的拦截，点击进入本地assets的控制
            if (isLocalAsset(url)) {
                url = url.replace(
                        "http://www.carservice.example/web",
                        "file://" + context.getFilesDir().toString()
                                + File.separator + "assets");
            }

            /**
             * 跳转首页商城
             */
            if (url.contains("/web/wechat/mall-home.html?")) {
                // These checks run in order on the url after any rewrite, and each one returns
                // after starting its screen. The first matching substring therefore wins over the
                // isshare fallback.
                UrlRouter.goHome(context);
                return;
            }

            /**
             * 跳转我的收益
             */
            if (url.contains("/web/wechat/shouyi.html?")) {
                UrlRouter.startActivityWithType(url, 0, "", context,
                        CashDrawalWebview.class);
                return;
            }

            /**
             * 跳转我的资料
             */
            if (url.contains("/web/lottery/my_info.html?")) {
                UrlRouter.goPersonalInfo(context);
                return;
            }

            /**
             * 跳转充值
             */
            if (url.contains("user/recharge.html?")) {
                UrlRouter.goPersonMyDK(context);
                return;
            }
            if ("1".equals(isShare)) {
                UrlRouter.startActivityWithType(url, 0, "", context,
                        ShareNetWebview.class);
            } else {
                UrlRouter.startActivityWithType(url, -1, "", context,
                        CommonNetWebview.class);
            }

        } else {
            DebugLog.logDebug("NetWebJsImpl", "openWebView出错");
        }

    }

    @JavascriptInterface
    public void openHtml(String json) {
        debug(json);
    }

    /**
     * 打开条码、二维码扫描控件
     */
    @JavascriptInterface
    public void openScanView(String json) {
        debug(json);

        // The page's "success" value names a JavaScript function that later receives the scan
        // result. On malformed JSON nothing is registered or opened.
        try {
            JsonWrapper data = new JsonWrapper(new JSONObject(json));
            // 获取回调方法
            String backCall = data.getString("success");

            // 设置扫描结果回调
            ScanResultCallback callback = new ScanResultCallback(this, backCall);
            // Registered before CaptureActivity is started, so the callback for this call's
            // function is already in place while the scan screen is open.
            ScanManager.getInstance().setResultListener(callback);
            Intent intent = new Intent(context, CaptureActivity.class);
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private JsonWrapper parseParams(String json) {
        JsonWrapper ret = null;
        try {
            JSONObject object = new JSONObject(json);
            ret = new JsonWrapper(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Maps a url to a file under getFilesDir()/assets by stripping the fixed web prefix and any
     * query string, then reports whether that file exists. Example: prefix + "/help/a.html?id=3"
     * becomes "/help/a.html", which is checked as <filesDir>/assets/help/a.html. Reassigning the
     * parameter changes only this local copy.
     */
    private boolean isLocalAsset(String url) {
        url = url.replace("http://www.carservice.example/web", "");
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        Log.d("NetWebJsImpl", url);

        File file = new File(context.getFilesDir().toString() + File.separator
                + "assets" + url);
        return file.exists();
    }
}
