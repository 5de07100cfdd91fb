/*
 * Tab activity that hosts the shop home page in a web view. initData adds a userid query
 * parameter, installs the routing and progress clients and a script bridge, then loads the page
 * and registers for message counts. initEvents hooks up the share button, which depends on data
 * the page pushes back through the bridge. onResume reloads when the login-adjusted URL changes or
 * when the current page asks for a refresh, and onDestroy unregisters the message listener.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ShareBean;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.jsbridge.NetWebJsInterface;
import com.qualarel.didi.client.web.webview.UrlRouter;

/**
 * 商城首页
 */
public class ShopWebView extends BaseTabActivity {
    /**
     * Written by ShopInfoCallback when the page sends its share data. It is read by
     * ShareClickListener, which treats null as "not ready yet".
     */
    ShareBean shareInfo;
    /**
     * 商城首页
     */
    private String url = "http://www.mall.example/web/wechat/mall-home.html";

    private MyWebView webView;
    private WebLoader webLoader;
    private ImageView shareButton;
    private boolean loggedIn;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * 加载进度条
     */
    public ProgressBar progressBar = null;

    /**
     * 更新进度
     *
     * @param webView  webview
     * @param progress 进度值
     */
    void updateProgress(WebView webView, int progress) {
        if (progressBar != null) {
            // At 100 the bar is hidden. Any lower value makes it visible again, so a later load
            // brings it back: for example 100 then 30 gives GONE, then VISIBLE at 30.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);

            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }
        }
    }




    /**
     * 界面布局初始化
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_index_web);

        msgIcon = (ImageView) findViewById(R.id.iv_index_msg);
        msgNumView = (TextView) findViewById(R.id.iv_msgNum);
        webView = (MyWebView) findViewById(R.id.mwv_index_web);
        shareButton = (ImageView) findViewById(R.id.iv_index_share);
        progressBar = (ProgressBar) findViewById(R.id.pb_webview_loadprogressbar);
        DebugLog.logDebug("ShopWebView", "getParent()" + getParent().getLocalClassName());
    }

    /**
     * 数据初始化
     */
    @Override
    public void initData() {
        loggedIn = LoginJudge.isLoggedIn();
        // A logged-in user's id becomes the userid value, otherwise it is 0. The parameter is
        // started with '?', so the base url must not already carry a query.
        if(loggedIn) {
           url += "?userid=" + ClientApplication.getInstance().getLoginInfo().getUserId();
        } else {
           url += "?userid=0";
        }

        // The clients and the bridge are all installed before the first load, so routing, progress
        // and the share callback apply from the first page.
        webView.setWebViewClient(new ShopWebViewClient(this));
        webView.setWebChromeClient(new ShopWebChromeClient(this));

        // ShopInfoCallback is the channel through which the page hands over its share data.
        NetWebJsInterface jsInterface = new NetWebJsInterface(this, null, null, new ShopInfoCallback(this), webView);
        WebViewBinder.bind(webView, jsInterface);

        webLoader = new WebLoader(2, url);
        webLoader.load(webView);

        bindMsgIcon(this);
        // Paired with removeListener in onDestroy; dropping either call leaves a registration out
        // of step with the activity's life.
        MsgManager.getInstance().addListener(this);
    }

    /**
     * 界面事件监听
     */
    @Override
    public void initEvents() {
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMsgCount();

        DebugLog.logDebug("ShopWebView", "onResume 已经执行");
        DebugLog.logDebug("ShopWebView", "webview 当前Url：" + webView.getUrl());
        // If appendLoginParams yields a different URL, that URL replaces the stored one, a fresh
        // WebLoader loads it and the login flag is read again.
        String u = UrlRouter.appendLoginParams(url);
        if (!url.equals(u)) {
            DebugLog.logDebug("ShopWebView", "登陆状态变化");
            url = u;
            webLoader = new WebLoader(2, url);
            webLoader.load(webView);
            loggedIn = LoginJudge.isLoggedIn();
        }

        String nurl = webView.getUrl();
        // While the current page's URL carries refresh=1, every resume reloads it. The check is
        // skipped when the view has no URL yet.
        if (nurl != null && !nurl.equals("")) {

            String refresh =  UrlRouter.getUrlParam(nurl, "refresh");
            if(refresh.equals("1")) {
                webView.reload();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addListener call in initData.
        MsgManager.getInstance().removeListener(this);
    }
}
