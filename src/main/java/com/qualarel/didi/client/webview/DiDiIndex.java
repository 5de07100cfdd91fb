/*
 * Home tab screen that loads a bundled index.html from the app's files directory into a web view
 * and wires the header widgets to click handlers. Other screens raise the static flags needsReload
 * and needsCarRefresh. onResume consumes each flag once, either reloading the page or calling the
 * page's isSetCar script, and then refreshes the unread badge. The screen registers with
 * MessageCenter in initListener and unregisters in onDestroy. refreshBadge posts a badge update to
 * the UI thread.
 */
package com.qualarel.didi.client.webview;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.JsCallback;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.msgcenter.MessageCenter;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.bridge.DiDiShareManager;

import java.io.File;

public class DiDiIndex extends BaseTabActivity {

    /**
     * Assigned in the constructor, so it points at the most recently constructed instance.
     */
    public static Context instance;
    static String TAG = "DiDiIndex";
    /**
     * Static so another screen can ask for a full reload before this one resumes; onResume clears
     * it after use.
     */
    public static boolean needsReload = false;
    /**
     * Set by DianDiPayWeb when it returns home after payment type 0; the next resume then calls
     * isSetCar() in the page.
     */
    public static boolean needsCarRefresh = false;
    MyWebView webView;
    TextView alphaText;
    private ImageView userHeadView;
    private EditText searchInput;
    private JsCallback callback;
    private WebLoader urlLoader;

    public DiDiIndex() {
        instance = this;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.didi_index);
        userHeadView = (ImageView) findViewById(R.id.user_head_img_didi_index_title);
        // tabIcon and unreadBadge are fields inherited from BaseTabActivity and are filled here.
        tabIcon = (ImageView) findViewById(R.id.sms_img_didi_index_title);
        unreadBadge = (TextView) findViewById(R.id.iv_msgNum);
        searchInput = (EditText) findViewById(R.id.researchshop);
        alphaText = (TextView) findViewById(R.id.tv_alpha);
        webView = (MyWebView) findViewById(R.id.wv_webview);
        // 初始化icon按钮
        bindTabClick(this);
        urlLoader = new WebLoader(3, "file://" + getFilesDir().toString() + File.separator + "assets/index.html");

        callback = new DiDiJsCallback(this);

        DiDiShareManager didiShareHelper = new DiDiShareManager(this, null, null, callback);

        WebViewBinder.bind(webView, didiShareHelper);
        webView.setWebViewClient(new DiDiWebClient(this));
        webView.setWebChromeClient(null);

        // Runs at the end of initView, after the bridge and page client are bound, so they see the
        // first load.
        loadPage();
    }

    /**
     * 在ui线程刷新
     */
    final void refreshOnUiThread() {
        runOnUiThread(new DiDiRefreshTask(this));
    }

    /**
     * 刷新webview内容
     */
    private void loadPage() {
        urlLoader.load(webView);
    }

    @Override
    public void initData() {
        searchInput.setFocusable(false);
    }

    @Override
    public void initListener() {
        // 注册未读消息数
        MessageCenter.getInstance().register(this);

        userHeadView.setOnClickListener(new DiDiAvatarClick(this));

        searchInput.setOnClickListener(new DiDiSearchClick(this));

        alphaText.setOnClickListener(new DiDiAlphaClick(this));
    }

    @Override
    protected void onResume() {
        // Each flag is reset right after it is acted on, so one request triggers exactly one
        // refresh.
        if (needsReload) {
            refreshOnUiThread();
            needsReload = false;// 参数设置成false
        }

        if (needsCarRefresh) {
            // Calls the page's isSetCar function in place, without reloading the page.
            webView.loadUrl("javascript:isSetCar()");
            needsCarRefresh = false;
        }
        this.refreshUnreadBadge();
        super.onResume();
    }

    @Override
    protected void onPause() {
        Logger.debug(TAG, "onPause is run");
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy is run");
        super.onDestroy();
        // Unregisters after super.onDestroy(), matching the registration done in initListener.
        MessageCenter.getInstance().unregister(this);
    }

    public void refreshBadge() {
        // Badge views may only be touched on the UI thread, so the update is posted there from
        // whichever thread calls this.
        runOnUiThread(new DiDiUnreadTask(this));
    }

}
