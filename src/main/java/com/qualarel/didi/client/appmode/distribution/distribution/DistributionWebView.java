/*
 * Tab screen that shows a fixed web page in a MyWebView, with a message badge. If the user is
 * logged in at layout time, it appends the user id to the page URL, installs
 * DistributionWebClient, binds the NetWebJsInterface bridge and loads the page through WebLoader.
 * Otherwise nothing is loaded at that point. On each resume it refreshes the message count and
 * asks UrlRouter.appendLoginParams for the URL matching the stored login flag; a different result
 * is taken as a login change and triggers a reload. It registers with MsgManager in initEvents and
 * unregisters in onDestroy.
 */
package com.qualarel.didi.client.appmode.distribution.distribution;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.jsbridge.NetWebJsInterface;
import com.qualarel.didi.client.web.webview.UrlRouter;

public class DistributionWebView extends BaseTabActivity {

    /**
     * Base page address, later rewritten with login parameters, so it also records the URL most
     * recently loaded.
     */
    private String url = "http://www.app.example/web/wechat/wbExtsion-container.html";
    private MyWebView webView;
    private ImageView shareView;
    /**
     * Login state at the last load; onResume re-reads it only after it reloads the page.
     */
    private boolean loggedIn;
    private WebLoader request;
    private ImageView msgImageView;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_index_web);
        // msgIcon and msgNumView are not declared in this class; they are set here, before
        // bindMsgIcon runs at the end of this method.
        msgIcon = (ImageView) findViewById(R.id.iv_index_msg);
        msgNumView = (TextView) findViewById(R.id.iv_msgNum);

        webView = (MyWebView) findViewById(R.id.mwv_index_web);
        loggedIn = LoginJudge.isLoggedIn();
        shareView = (ImageView) findViewById(R.id.iv_index_share);
        msgImageView = (ImageView) findViewById(R.id.iv_index_msg);
        shareView.setVisibility(View.INVISIBLE);

        // Without a login, no client, bridge or page is set up here; onResume is the later chance
        // to load.
        if (loggedIn) {
            url += "?userid=" + ClientApplication.getInstance().getLoginInfo().getUserId();
            webView.setWebViewClient(new DistributionWebClient(this));
            webView.setWebChromeClient(new WebChromeClient());
            // 初始化js接口
            NetWebJsInterface webJsInterface = new NetWebJsInterface(this, null, null, null, webView);
            // 绑定js接口
            WebViewBinder.bind(webView, webJsInterface);
            request = new WebLoader(2, url);
            request.load(webView);
        }

        bindMsgIcon(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {
        // Paired with removeListener in onDestroy, so MsgManager stops notifying this activity
        // once it is gone.
        MsgManager.getInstance().addListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug("DistributionWebView", "onResume 已经执行");
        // 刷新信息数量
        refreshMsgCount();

        // 获取登录后的url
        String tempUrl = UrlRouter.appendLoginParams(loggedIn, url);
        // 检测是否有登录状态变化
        if (!url.equals(tempUrl)) {// 如果刷新后的url与现在网页的url不一样，判定是登录状态有变化
            Logger.logDebug("DistributionWebView", "登陆状态变化");
            // Storing the new URL makes the next resume compare against what is now loaded, so
            // each change reloads only once.
            url = tempUrl;

            // 重新加载网页
            request = new WebLoader(2, url);
            request.load(webView);
            // The flag is refreshed after the reload, so the next appendLoginParams call uses the
            // new state.
            loggedIn = LoginJudge.isLoggedIn();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgManager.getInstance().removeListener(this);
    }
}
