/*
 * Shows a network page in the shared web view activity, using the "url" and "titleType" intent
 * extras read in initView. initData binds the bridge handler and a CommonNetWebClient, then loads
 * the stored address through a WebLoader. Each onResume passes the remembered login flag and the
 * address to UrlBuilder. It reloads only if the result differs, and then refreshes the flag.
 */
package com.qualarel.didi.client.webview;

import android.webkit.WebView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.bridge.WebClientHandler;

public class CommonNetWebview extends BaseWebViewActivity {

    private String url;
    private TextView titleView;

    WebLoader urlLoader;

    private int titleType;
    /**
     * Snapshot of LoginHelper.isLoggedIn(), taken in initData and again after each address change
     * in onResume.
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
    public void initView() {
        this.url = getIntent().getStringExtra("url");
        setupTitleBar();

        titleType = getIntent().getIntExtra("titleType", 0);
        applyTitleType(titleType);

        titleView = (TextView) findViewById(R.id.tv_title_text);

    }

    @Override
    public void initData() {
        loggedIn = LoginHelper.isLoggedIn();

        WebClientHandler webClientHandler = new WebClientHandler(this, null, null, null, this.baseWebView);
        WebViewBinder.bind(baseWebView, webClientHandler);
        this.baseWebView.setWebViewClient(new CommonNetWebClient(this));

        // Stored in a field because onResume swaps in a new loader whenever the address changes.
        urlLoader = new WebLoader(2, url);

        urlLoader.load(baseWebView);

    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onReceivedTitle(WebView view, String title) {
        Logger.debug("CommonNetWebview", "child title" + title);
        // A null or empty title leaves the current text untouched.
        if (title != null && !title.equals("")) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        Logger.debug("CommonNetWebview", "onResume 已经执行");
        // 登录状态改变后重新生成地址
        String freshUrl = UrlBuilder.build(loggedIn, url);
        // An unchanged address means no reload, and loggedIn is not refreshed.
        if (!url.equals(freshUrl)) {
            Logger.debug("CommonNetWebview", "登陆状态变化");
            url = freshUrl;
            urlLoader = new WebLoader(2, url);
            urlLoader.load(baseWebView);

            loggedIn = LoginHelper.isLoggedIn();
        }
    }

}
