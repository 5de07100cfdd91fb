/*
 * Opens the page named by the "url" extra, with a title from the "title" extra and a title style
 * from "titleType". initView lays out the screen and applies the title style. It then binds a
 * LoadingPopup bridge to the web view and installs chrome and page clients. initData loads the
 * address afterwards. On each resume any open popup menu is closed.
 */
package com.qualarel.didi.client.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.JsBridge;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.bridge.LoadingPopup;

/**
 * 通用的webview跳转类 参数:title,url
 */
public class CommonWebview extends BaseWebViewActivity {
    MyWebView webView = null;
    JsBridge shareHelper;
    String loadUrl;
    TextView titleText;
    private View topBar;
    private String title, url;
    private ImageView backButton;
    /**
     * Starts at 1, but initView overwrites it with the intent value, which defaults to 0 when the
     * extra is missing.
     */
    private int titleType = 1;

    /**
     * Styles 0 and 1 behave the same: the floating back button is hidden, the top bar is shown and
     * its title is set from the title field. Style 2 shows only the back button and wires it to
     * BackClickListener. Any other value changes nothing, leaving the layout as inflated.
     */
    @Override
    protected void applyTitleType(int titleType) {
        if (titleType == 0) {
            backButton.setVisibility(View.GONE);
            topBar.setVisibility(View.VISIBLE);
            TitleBarHelper.initTitleBar(this, title);
        }
        if (1 == titleType) {
            backButton.setVisibility(View.GONE);
            topBar.setVisibility(View.VISIBLE);
            TitleBarHelper.initTitleBar(this, title);
        }
        if (2 == titleType) {
            backButton.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.GONE);
            backButton.setOnClickListener(new BackClickListener(this));
        }
    }

    @Override
    public String getContentUrl() {
        // Returns null; the page address is loaded straight into webView in initData instead.
        return null;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.common_webview);
        webView = (MyWebView) findViewById(R.id.wv_common_webview);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        loadUrl = getIntent().getStringExtra("loadurl");
        titleType = getIntent().getIntExtra("titleType", 0);
        // backButton, topBar and title must all be set before applyTitleType runs, since it
        // dereferences the first two and hands the title to the title bar.
        backButton = (ImageView) findViewById(R.id.iv_back);
        topBar = findViewById(R.id.topBarLayout);
        applyTitleType(titleType);
        titleText = (TextView) findViewById(R.id.tv_title_text);

        //获取分享菜单栏的topBar对象
        View shareTopBar = findViewById(R.id.topBarLayout);

        //创建菜单栏对象
        shareHelper = new LoadingPopup(this, shareTopBar, null, new ShareCallback(this));
        //绑定webview和菜单栏
        WebViewBinder.bind(webView, shareHelper);
        // Both clients are installed in initView, so they are already in place when initData
        // starts the load.
        webView.setWebChromeClient(new CommonChromeClient(this));
        webView.setWebViewClient(new CommonWebClient(this));
    }

    @Override
    public void initData() {
        //加载webview页面
        WebLoader urlLoader = new WebLoader(3, url);
        // Loads the "url" extra; the "loadurl" extra stored in loadUrl is not used for loading
        // here.
        urlLoader.load(webView);
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        //关闭菜单栏
        if (shareHelper instanceof LoadingPopup) {
            ((LoadingPopup) shareHelper).shareManagerDismiss();
        }
    }
}
