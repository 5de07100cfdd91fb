/*
 * Shows the member's level page in a WebView loaded from a remote address built with the user id,
 * login token and app version. The web view starts hidden behind the loading layout; the web view
 * client and reconnect listener set in initEvents are given this activity, whose fields are
 * package-visible. The share panel is created in initData and closed on every pause.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.view.MusicLoading;
import com.qualarel.didi.client.common.views.MyWebView;

/**
 * 我的等级
 *
 */
public class PersonalMyRank extends BaseActivity {

    MyWebView webView;
    MusicLoading loadingView;
    RelativeLayout loadingLayout;
    LinearLayout reconnectLayout;
    String userId;
    String loginToken;
    String appVersion;
    ShareManager sharePanel;
    boolean pageLoaded = false;
    @Override
    public void initLayout() {
        setContentView(R.layout.personal_my_rank);
        CommonTitleBar.addTitleWithImage(this, getResources().getString(R.string.personal_mygrade_title),
                new MyRankBackClickListener(this), R.drawable.selector_me_rank_help, new PersonalRankOpenListener(this));
        webView = (MyWebView)findViewById(R.id.webView);
        webView.setVisibility(View.GONE);
        loadingView = (MusicLoading)findViewById(R.id.musicloading);
        loadingLayout = (RelativeLayout)findViewById(R.id.loading_layout);
        reconnectLayout = (LinearLayout)findViewById(R.id.ml_reconnect);
        // Read at layout time; stored login info must exist here or getUserId is called on null.
        userId = ClientApplication.getInstance().getLoginInfo().getUserId();
        appVersion = ClientApplication.getInstance().getVersionName();
        loginToken = ClientApplication.getInstance().getLoginToken();
    }

    @Override
    public void initData() {
        sharePanel = new ShareManager(this, findViewById(R.id.my_rank_ll));
        // Starting state: web view hidden, loading layout shown, reconnect layout hidden.
        webView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        reconnectLayout.setVisibility(View.GONE);
        //启用支持javascript
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // The query carries userid, logintoken and version, plus platform=android and appid=1; the
        // token travels in the URL.
        webView.loadUrl("https://www.app.example/api4/user/person?"
                + "userid="+userId
                + "&logintoken="+loginToken
                + "&version="+appVersion
                + "&platform=android&appid=1");

    }

    @Override
    public void initEvents() {
        webView.setWebViewClient(new PersonalRankWebViewClient(this));
        reconnectLayout.setOnClickListener(new PersonalRankRefreshListener(this));
    }

    @Override
    protected void onPause() {
        // sharePanel is created in initData, so this assumes initData ran before the first pause.
        sharePanel.close();
        super.onPause();
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
