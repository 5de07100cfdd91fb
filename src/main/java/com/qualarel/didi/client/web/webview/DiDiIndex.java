/*
 * Home tab screen that hosts a local index.html page in a MyWebView, bridged to native code
 * through IndexJsInterface. initLayout builds the views, binds the bridge and a custom view
 * client, and loads the page from the app's files directory. Two public static flags let other
 * screens ask for work on the next resume: reloadOnResume refreshes the page and setCarOnResume
 * calls the page's isSetCar script, and each is cleared after use. The activity registers with
 * MsgManager in initEvents and unregisters in onDestroy, and it keeps a static reference to itself
 * in appContext.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.listener.ResultListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.jsbridge.IndexJsInterface;

import java.io.File;

/**
 * 首页
 *
 */
public class DiDiIndex extends BaseTabActivity {

    /** 类名 */
    static String TAG = "DiDiIndex";
    /** 首页上下文 */
    public static Context appContext;
    /** 首页网页 */
    MyWebView webView;
    /** 网页加载 */
    private WebLoader webLoader;
    /** 消息回调 */
    private ResultListener messageCallback;
    /** alphaview */
    TextView alphaView;
    /** 头像*/
    private ImageView headImage;
    /** 搜索框*/
    private EditText searchEdit;
    /** 从其他页面返回时是否更新主页显示信息*/
    public static boolean reloadOnResume = false;
    /** 从其他页面返回时是否发送因登陆改变车辆数据*/
    public static boolean setCarOnResume = false;

    /*******************************************************************************************************
     * 接口方法
     ******************************************************************************************************/

    @Override
    public boolean isDebugEnabled() {
        // Debug mode is turned off for this screen.
        return false;
    }

    /**
     * 构造函数
     */
    public DiDiIndex() {
        // Runs before onCreate, so appContext always points at the most recently constructed home
        // screen.
        appContext = this;
    }

    /**
     * 初始化控件和布局
     */
    @Override
    public void initLayout() {
        // Sets the layout first, since every later lookup in this method depends on it.
        setContentView(R.layout.didi_index);
        headImage=(ImageView)findViewById(R.id.user_head_img_didi_index_title);
        // msgIcon and msgNumView are assigned here but not declared in this class; bindMsgIcon
        // below uses them, so they must be set first.
        msgIcon = (ImageView) findViewById(R.id.sms_img_didi_index_title);
        msgNumView = (TextView) findViewById(R.id.iv_msgNum);

        searchEdit=(EditText)findViewById(R.id.researchshop);
        alphaView = (TextView) findViewById(R.id.tv_alpha);

        webView = (MyWebView) findViewById(R.id.wv_webview);
        bindMsgIcon(this);

        // 加载host页面
        webLoader = new WebLoader(3,
                    "file://" + getFilesDir().toString()
                    + File.separator + "assets/index.html");

        // js消息回调
        messageCallback = new IndexNullCallback(DiDiIndex.this);

        // The bridge gets messageCallback as its result listener, so page messages are handled by
        // IndexNullCallback.
        IndexJsInterface indexHandler = new IndexJsInterface(DiDiIndex.this,
                null, null, messageCallback);

        WebViewBinder.bind(webView, indexHandler);
        webView.setWebViewClient(new IndexWebViewClient(DiDiIndex.this));
        // Clears any chrome client on the view; no title handling is attached to this page.
        webView.setWebChromeClient(null);

        // 加载首页页面
        loadWebPage();
    }

    /**
     * 刷新界面
     */
    final void refreshPage() {
        // Posts the page refresh to the UI thread, so the method can be called from any thread.
        runOnUiThread(new SetJsStateRunnable(this));
    }

    /**
     * 加载host页面
     */
    private void loadWebPage() {
        // Uses the WebLoader built in initLayout, so it must run after that assignment.
        webLoader.load(webView);

    }

    @Override
    public void initData() {
        //首页“搜索框”
        searchEdit.setFocusable(false);
    }

    @Override
    public void initEvents() {
        // Registers this activity with MsgManager; onDestroy removes it, so the two must stay
        // paired.
        MsgManager.getInstance().addListener(this);

        //点击跳转新页面，“个人中心”
        headImage.setOnClickListener(new SearchTypeClickListener(this));
        //搜索框跳转到新页面
        searchEdit.setOnClickListener(new ShopResearchClickListener(this));
        //首页透明背景，清除，点击搜索框
        alphaView.setOnClickListener(new ClearBackgroundClickListener(this));
    }

    @Override
    protected void onResume() {
        // 刷新界面逻辑
        if (reloadOnResume) {
            // Runs once per request: the flag is cleared right after, so later resumes don't
            // refresh again.
            refreshPage();
            reloadOnResume = false;
        }

        // 请求默认车辆数据逻辑
        if (setCarOnResume) {
            // Calls the page's isSetCar function; DianDiPayWeb sets this flag before returning
            // home.
            webView.loadUrl("javascript:isSetCar()");
            setCarOnResume = false;
        }

        // Updates the unread message count on every resume, whatever the flags say.
        refreshMsgCount();
        // 执行tabhome页面的基本逻辑
        super.onResume();
    }

    @Override
    protected void onPause() {
        Logger.logDebug(TAG, "onPause is run");
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.logDebug(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        Logger.logDebug(TAG, "onDestroy is run");
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the addListener call made in initEvents.
        MsgManager.getInstance().removeListener(this);
        // Clears the static reference only if it still points here, so destroying an older
        // instance does not wipe a newer one's.
        if (appContext == this) {
            appContext = null;
        }
    }

    //监听回调刷新未读消息数
    public void refreshUnreadCount() {
        // Hands the view update to the UI thread, since MsgManager callbacks may arrive on another
        // thread.
        runOnUiThread(new HideViewRunnable(this));
    }

}
