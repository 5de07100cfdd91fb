package com.qualarel.didi.client.shop;

import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.logging.LogUtil;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.appmode.my.shopmanager.ShopManagerActivity;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.H5Helper;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.helper.WebViewHelper;
import com.qualarel.didi.client.webview.WebUrlHelper;

/**
 * Tab page that loads the mall home page into a web view, with an unread badge and a share button.
 */
public class ShopWebView extends BaseTabActivity {

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    private MyWebView webView;
    private ImageView shareIcon;

    private String homeUrl = "http://www.mall.example/web/wechat/mall-home.html";
    private boolean loggedIn;
    private WebLoader webLoader;

    @Override
    public void initView() {
        setContentView(R.layout.activity_index_web);
        tabIcon = (ImageView) findViewById(R.id.iv_index_msg);
        unreadBadge = (TextView) this.findViewById(R.id.iv_msgNum);
        webView = (MyWebView) findViewById(R.id.mwv_index_web);
        //可以右上角显示分享按钮的布局
        shareIcon = (ImageView) findViewById(R.id.iv_index_share);
        // getParent() is dereferenced, so this activity must run inside a parent activity.
        LogUtil.debug("ShopWebView", "getParent()" + this.getParent().getLocalClassName());
    }


    @Override
    public void initData() {
        // The userid query is appended here: the logged-in user's id, or 0 when logged out.
        loggedIn = LoginHelper.isLoggedIn();
        if (loggedIn) {
            homeUrl += "?userid=" + ClientApplication.getInstance().getUserInfo().getUserId();
        } else {
            homeUrl += "?userid=0";
        }

        webView.setWebViewClient(new ShopWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        WebViewHelper wv = new WebViewHelper(this, null, null, new ShopWebCallback(this), webView);

        H5Helper.bind(webView, wv);

        webLoader = new WebLoader(2, homeUrl);
        webLoader.load(webView);

        bindTabClick(this);
        // Registration is paired with unregister in onDestroy.
        com.qualarel.didi.client.msgcenter.MsgCenterManager.getInstance().register(this);
    }



    @Override
    public void initListener() {
        shareIcon.setOnClickListener(new ShareClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is recomputed on every resume.
        refreshUnreadBadge();
        LogUtil.debug("ShopWebView", "onResume 已经执行");

        // WebUrlHelper.build produces the URL for the current login state. A mismatch replaces
        // homeUrl, so later resumes compare against the new URL.
        String tmpUrl = WebUrlHelper.build(homeUrl);
        if(homeUrl.equals(tmpUrl)){
            //当登录状态没有变化 暂时没有要处理的
        }else{
            //由已经登录变成注销状态或者由未登录状态变成登录状态的需要重新刷新webView.
            LogUtil.debug("ShopWebView", "登陆状态变化");
            homeUrl = tmpUrl;
            webLoader = new WebLoader(2, homeUrl);
            webLoader.load(webView);
            // loggedIn is refreshed only after the reload, so it matches the loaded URL.
            loggedIn = LoginHelper.isLoggedIn();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.qualarel.didi.client.msgcenter.MsgCenterManager.getInstance().unregister(this);
    }

    ShopManagerActivity shopManager;

}
