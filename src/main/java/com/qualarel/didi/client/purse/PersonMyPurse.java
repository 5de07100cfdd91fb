/*
 * Hosts the wallet as a web page in a MyWebView. The launching intent supplies a start URL and a
 * separate reload URL. initData loads the start URL through a WebLoader. onResume reloads the
 * other URL when the static needRefresh flag is set, and the card and points screens raise that
 * flag from their initData. Between initListener and onDestroy the activity listens to
 * MessageCenter; a system message of type 310 marks the pay password as set in the saved login
 * info and posts a page refresh to the UI thread.
 */
package com.qualarel.didi.client.purse;

import android.content.Context;
import android.webkit.WebChromeClient;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.LoginTokenScriptBuilder;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.msgcenter.MessageCenter;
import com.qualarel.didi.client.msgcenter.MessageCenter.MessageListener.MessageType;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.SystemMsgBean;
import com.qualarel.didi.client.util.NetworkUtil;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.view.ToastUtil2;
import com.qualarel.didi.client.view.WebLoadingView;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.popup.LoadingPopup;

/**
 * 我的钱包
 */
public class PersonMyPurse extends BaseWebViewActivity implements MessageCenter.MessageListener{

    MyWebView webView = null;
    String url;
    /**
     * From the intent extra "loadurl"; used only for refresh reloads in onResume, separate from
     * url.
     */
    String loadUrl;
    WebLoadingView loadingView;

    /**
     * Static and shared: other screens set it to true, every resume reads it, and onDestroy resets
     * it.
     */
    public static boolean needRefresh = false;


    public static Context instance;

    public PersonMyPurse(){
        instance = this;
    }

    @Override
    public String getContentUrl() {
        return url;
    }

    @Override protected void onResume() {

        // A new loading view is built on every resume, before any refresh load starts.
        loadingView = new WebLoadingView(this, 0, findViewById(R.id.wv_dicombo_webview));

        if (needRefresh) {
            Logger.debug("PersonMyPurse", "原来newUrl=" + loadUrl);
            // The rewritten URL is stored back into loadUrl, so a later refresh starts from this
            // result rather than from the intent value.
            loadUrl = LoginTokenScriptBuilder.buildLoginTokenScript(loadUrl);
            Logger.debug("PersonMyPurse","替换后newUrl="+loadUrl);
            webView.loadUrl(loadUrl);
        }
        super.onResume();
    }
    @Override protected void onDestroy() {

        MessageCenter.getInstance().removeListener(this);

        needRefresh=false;
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override public boolean isDebugEnabled() { return false; }

    @Override
    public void initView() {

        setContentView(R.layout.activity_person_mypurse);

        url = getIntent().getStringExtra("url");
        loadUrl = getIntent().getStringExtra("loadurl");
        // The right-hand title button uses the password selector drawable and is handled by
        // PurseRightListener.
        TitleBarHelper.initTitleBar(this, "我的钱包", new PurseBackListener(this), R.drawable.selector_common_password, new PurseRightListener(this));

        webView = (MyWebView) findViewById(R.id.wv_dicombo_webview);
        // The popup gets this activity's back and close listeners and is bound to the web view
        // before the custom clients are set on it.
        LoadingPopup lp = new LoadingPopup(this,findViewById(R.id.top),new WebBackListener(this),new WebCloseListener(this));
        WebViewBinder.bind(webView, lp);
        webView.setWebViewClient(new PurseWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());

    }


    @Override
    public void initData() {
        WebLoader wloader = new WebLoader(3, url);
        wloader.load(webView);
        // The page load has already started before this check, so when the network is down the
        // toast is only a notice and nothing is stopped.
        boolean b = NetworkUtil.isNetworkAvailable(this);
        if (!b) {
            ToastUtil2.show(this, "网络异常,请稍后再试", 0, ToastUtil2.ToastType.LOAD_NOIMG);
        }

    }

    @Override
    public void initListener(){
        MessageCenter.getInstance().addListener(this);

    }


    @Override
    public void onMessageReceived(Msg msg, MessageType aType) {

        if(MessageType.RECEIVE_MSG==aType) {
            if(msg instanceof SystemMsgBean){
                SystemMsgBean bean = (SystemMsgBean)msg;
                Logger.debug("PersonMyPurse", "msgType=" + bean.getSystemType());

                // Type 310 sets the pay-password flag on the member model and saves the login info
                // through the application, all before the page refresh.
                if(bean.getSystemType() == 310){
                    ClientApplication application= ClientApplication.getInstance();
                    MemberModel info = application.getUserInfo();
                    info.setPayPasswordSet(true);

                    application.saveLoginInfo(info);
                    loadingView = new WebLoadingView(this, 0, findViewById(R.id.wv_dicombo_webview));
                    // runOnUiThread runs the refresh on the UI thread, whichever thread delivers
                    // the message.
                    runOnUiThread(new PurseRefreshRunnable(this));
                }
            }

        }

    }
}
