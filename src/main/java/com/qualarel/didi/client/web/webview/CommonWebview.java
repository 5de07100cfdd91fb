/*
 * Shows a web page from the intent's "url" extra in its own MyWebView, with a JsInterfaceImpl
 * bridge plus custom chrome and view clients. initLayout reads the title, url and title mode from
 * the intent, looks up the views, lays out the top bar, and then binds the bridge and clients.
 * initData only starts the load. setTopBarMode is overridden to switch between a titled top bar
 * and a floating back icon. onResume closes any share panel the bridge has open.
 */
package com.qualarel.didi.client.web.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.core.WebJsInterface;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.jsbridge.JsInterfaceImpl;

/**
 * URL webview 界面
 *
 */
public class CommonWebview extends BaseWebViewActivity {

    /**
     * This screen's own web view from common_webview; all loading and binding use it rather than
     * any inherited view.
     */
    MyWebView webView5 = null;
    /**
     * Declared by interface type but always given a JsInterfaceImpl in initLayout, which onResume
     * relies on to close the share panel.
     */
    WebJsInterface shareHelper;
    /**
     * Page address from the intent, loaded by initData.
     */
    private String url;
    /**
     * title文字内容
     */
    private String title3;
    /**
     * 网页加载的url
     */
    String loadUrl;
    /** webview标题文字（顶部） */
    TextView titleView;

    /** 顶部图片返回按钮 */
    private ImageView backButton2;
    /** 顶部提示条 */
    private View topBar2;
    /**
     * 顶部栏的展现类型<br/>
     * <ul>
     * <li>0:表示本地标题</li>
     * <li>1:表示本地标题</li>
     * <li>2:表示顶部图标</li>
     * </ul>
     */
    private int titleType = 1;

    /*******************************************************************************************************
     * 接口方法
     ******************************************************************************************************/

    @Override
    public String getContentUrl() {
        // Returns null because the page is loaded directly into webView5 by initData, not through
        // the content url.
        return null;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        // Sets this screen's own layout before any findViewById call, since every later lookup
        // depends on it.
        setContentView(R.layout.common_webview);
        webView5 = (MyWebView) findViewById(R.id.wv_common_webview);
        title3 = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        loadUrl = getIntent().getStringExtra("loadurl");

        // The intent's value, or 0 when absent, replaces the field's initial 1.
        titleType = getIntent().getIntExtra("titleType", 0);

        backButton2 = (ImageView) findViewById(R.id.iv_back);
        topBar2 = findViewById(R.id.topBarLayout);

        // Called only after title3, backButton2 and topBar2 are assigned, because the override
        // reads all three.
        setTopBarMode(titleType);

        titleView = (TextView) findViewById(R.id.webview_common_title_tv);

        // Gets the same topBarLayout view as topBar2 and a callback bound to this activity.
        shareHelper = new JsInterfaceImpl(this, findViewById(R.id.topBarLayout), null,
                            new CommonWebviewUrlCallback(CommonWebview.this));
        // The bridge is bound before the clients are set and before initData loads, so scripts on
        // the first page can reach it.
        WebViewBinder.bind(webView5, shareHelper);
        webView5.setWebChromeClient(new IndexTitleChromeClient(CommonWebview.this));
        webView5.setWebViewClient(new CommonWebClient(CommonWebview.this));
    }

    @Override
    public void initData() {
        // Loads the url read in initLayout into webView5.
        WebLoader loader = new WebLoader(3, url);
        loader.load(webView5);
    }

    @Override
    public void initEvents() {

    }

    @Override
    protected void onResume() {
        // Closing the share panel on resume means returning to this screen never leaves it open.
        super.onResume();
        // 退出分享界面
        if (shareHelper instanceof JsInterfaceImpl) {
            ((JsInterfaceImpl) shareHelper).shareManagerDismiss();
        }
    }

    @Override
    protected void setTopBarMode(int titleType) {
        // 顶部条状标题
        if (titleType == 0) {
            // Mode 0 hides the back icon and shows the top bar titled with title3.
            backButton2.setVisibility(View.GONE);

            topBar2.setVisibility(View.VISIBLE);
            CommonTitleBar.addSimpleTitle(this, title3);
        }
        // Mode 1 behaves exactly like mode 0.
        if (1 == titleType) {
            backButton2.setVisibility(View.GONE);

            topBar2.setVisibility(View.VISIBLE);
            CommonTitleBar.addSimpleTitle(this, title3);
        }

        // Mode 2 hides the top bar and shows the back icon; any other value leaves both views as
        // the layout defines them.
        if (2 == titleType) {
            backButton2.setVisibility(View.VISIBLE);
            topBar2.setVisibility(View.GONE);
            // 图标
            backButton2.setOnClickListener(new CommonCloseClickListener(
                                CommonWebview.this));
        }
    }

}
