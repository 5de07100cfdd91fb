/*
 * Hosts the wallet as a web page. initLayout reads the "url" and "loadurl" extras and binds a
 * JsInterfaceImpl and clients to the web view, then initData loads url through WebLoader. When
 * another purse page has set the static isNeedRefresh, onResume reloads loadUrl after passing it
 * through LoginTokenScriptBuilder. A system message of type 310 marks the wallet password as set
 * in the saved login info and rebuilds the popup helper. While alive, the activity is reachable
 * through the static context field.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Context;
import android.webkit.WebChromeClient;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.LoginTokenScriptBuilder;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.chat.manager.MsgManager.MsgListener;
import com.qualarel.didi.client.common.chat.manager.MsgManager.MsgListener.MsgEventType;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.NetworkUtils;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.WalletPopupWindow;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.jsbridge.JsInterfaceImpl;

/**
 * 我的钱包
 */
public class PersonMyPurse extends BaseWebViewActivity implements MsgListener {
    /**
     * Set in the constructor and cleared in onDestroy only if it still points at this instance.
     */
    public static Context context;
    /**
     * url is the first page loaded and is returned by getContentUrl. loadUrl is used only for
     * refreshes in onResume.
     */
    String url, loadUrl;

    /**
     * Static flag set to true by the change, card and MT pages, and cleared on refresh and in onDestroy.
     */
    public static boolean isNeedRefresh = false;


    /**
     * Rebuilt on every resume and after message 310, always bound to the same web view.
     */
    WalletPopupWindow webViewHelper;


    public PersonMyPurse() {
        context = this;
    }

    @Override
    public String getContentUrl() {
        return url;
    }


    /**
     * Null until initLayout finds the web view. onResume reads it, so a refresh relies on
     * initLayout having run.
     */
    MyWebView webView4 = null;

    @Override
    protected void onResume() {
        // Created before the refresh check, so the helper exists even when no reload happens.
        webViewHelper = new WalletPopupWindow(this, 0,
                findViewById(R.id.wv_dicombo_webview));

        if (PersonMyPurse.isNeedRefresh) {
            Logger.logDebug("PersonMyPurse", "原来newUrl=" + loadUrl);
            // The rewritten value is kept apart, so the next refresh starts from the original loadUrl.
            PersonMyPurse.isNeedRefresh = false;
            String newUrl = LoginTokenScriptBuilder.buildLoginTokenScript(loadUrl);
            Logger.logDebug("PersonMyPurse", "替换后newUrl=" + newUrl);
            // Reloads the page in the existing web view instead of recreating the activity.
            webView4.loadUrl(newUrl);


        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        MsgManager.getInstance().removeListener(PersonMyPurse.this);
        // Cleared here as well, so a destroyed page leaves no pending refresh for the next
        // instance.
        PersonMyPurse.isNeedRefresh = false;
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_person_mypurse);
        url = getIntent().getStringExtra("url");
        loadUrl = getIntent().getStringExtra("loadurl");
        CommonTitleBar.addTitleWithImage(this, "我的钱包",
                new PersonMyPurseCloseListener(this), R.drawable.selector_common_password, new PersonMyPurseWebListener(this));

        webView4 = (MyWebView) findViewById(R.id.wv_dicombo_webview);

        JsInterfaceImpl jsInterfaceImpl = new JsInterfaceImpl(
                PersonMyPurse.this, findViewById(R.id.top), new PersonMyPurseRequestListener(this), new PersonMyPurseUrlTask(this));
        WebViewBinder.bind(webView4, jsInterfaceImpl);
        webView4.setWebViewClient(new PersonMyPurseWebViewClient(this));
        webView4.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void initData() {
        // The load starts before the network check. That check only shows a toast and does not
        // stop the load.
        new WebLoader(3, url).load(webView4);
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show(PersonMyPurse.this, "网络异常,请稍后再试", 0,
                    ToastUtil.ToastStyle.LOAD_NOIMG);
        }
    }

    @Override
    public void initEvents() {
        // Paired with removeListener in onDestroy.
        MsgManager.getInstance().addListener(this);
    }

    @Override
    public void onMsgEvent(Msg msg, MsgEventType type) {
        if (MsgEventType.RECEIVE_MSG == type && msg instanceof SystemMsgBean) {
            SystemMsgBean bean = (SystemMsgBean) msg;

            Logger.logDebug("PersonMyPurse", "msgType=" + bean.getSystemType());

            //设置钱包密码成功
            if (bean.getSystemType() == 310) {
                // Updates the cached member first, then persists it with saveLoginInfo.
                MemberModel memberModel = ClientApplication.getInstance()
                        .getLoginInfo();
                memberModel.setIsSetWalletPsw(true);
                ClientApplication.getInstance().saveLoginInfo(memberModel);
                webViewHelper = new WalletPopupWindow(PersonMyPurse.this,
                        0, this.findViewById(R.id.wv_dicombo_webview));
                // Posted with runOnUiThread, so it runs on the main thread even if the event
                // arrives on another one.
                runOnUiThread(new PersonMyPurseEmailRunnable(this));

            }
        }
    }
}
