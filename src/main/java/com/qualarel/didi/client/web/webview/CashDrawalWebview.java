/*
 * Shows a web page whose address comes from the launching intent's "url" extra, with a
 * NetWebJsInterface bridge and a CashDrawalClient attached to the inherited webView. initLayout
 * stores the url and sets up the view, and initData then records the login state and loads the
 * page through a WebLoader. Each onResume passes the stored login flag and url to
 * UrlRouter.appendLoginParams and reloads the page only when the url it returns differs.
 */
package com.qualarel.didi.client.web.webview;

import android.webkit.WebView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.web.jsbridge.NetWebJsInterface;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;

/**
 * 提现界面
 *
 */
public class CashDrawalWebview extends BaseWebViewActivity {

    /**
     * The page address; onResume replaces it with the login-adjusted form, so it can change over
     * the activity's life.
     */
    private String url;
    WebLoader webLoader;
    private int titleType;
    private TextView titleView;

    /**
     * Login state as of the last load; onResume compares against it to decide whether to reload.
     */
    private boolean loggedIn;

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
        // Runs after url is read, so the view is prepared before initData loads that address.
        initWebView();

        titleType = getIntent().getIntExtra("titleType", 0);
        setTopBarMode(titleType);
        titleView = (TextView) findViewById(R.id.webview_common_title_tv);
    }

    @Override
    public void initData() {
        // 是否登录
        loggedIn = LoginJudge.isLoggedIn();
        NetWebJsInterface jsWebViewHandler = new NetWebJsInterface(this, null, null, null, webView);
        // 绑定js接口回调
        WebViewBinder.bind(webView, jsWebViewHandler);
        // Attached after the bridge is bound, so this client handles every page load that follows,
        // including reloads from onResume.
        webView.setWebViewClient(new CashDrawalClient(this));

        webLoader = new WebLoader(2, url);
        webLoader.load(webView);
    }

    @Override
    public void initEvents() {

    }

    /**
     * 当 WebView 接收到标题的时候，此方法被调用
     */
    @Override
    protected void onReceivedTitle(WebView view, String title) {
        Logger.logDebug("CashDrawalWebview", "child title" + title);
        // 检查标题内容
        if (title != null && !title.equals("")) {
            // Empty or null titles are ignored, so the title bar keeps its last text.
            titleView.setText(title);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug("CashDrawalWebview", "onResume 已经执行");

        // 判断登录状态，如果和之前不同则重新加载
        String newUrl = UrlRouter.appendLoginParams(loggedIn, url);
        // Equal strings mean the login parameters already match, so the page is left as it is and
        // no reload happens.
        if (!url.equals(newUrl)) {
            Logger.logDebug("CashDrawalWebview", "登陆状态变化");
            // Keeping the new url makes the next resume compare against it, so the reload happens
            // once per change rather than on every resume.
            url = newUrl;
            webLoader = new WebLoader(2, url);
            // 页面重新加载
            webLoader.load(webView);
            // 保存当前登陆状态
            loggedIn = LoginJudge.isLoggedIn();
        }
    }

}
