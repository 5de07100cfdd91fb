/*
 * Shows the membership rank rules page in a WebView with JavaScript enabled. initData hides the
 * WebView, shows the loading layout, hides the reconnect layout and starts loading the page.
 * RankHelpWebViewClient, given this activity, reacts to the load, and RankHelpRetryListener
 * handles taps on the reconnect layout.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.view.MusicLoading;

/**
 * 会员规则
 *
 * @Description: 会员规则界面
 */
public class PersonalRankHelp extends BaseActivity {

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    WebView webView;
    MusicLoading loadingView;
    RelativeLayout loadingLayout;
    LinearLayout reconnectLayout;
    boolean pageLoaded = false;

    @Override
    public void initLayout() {
        setContentView(R.layout.personal_my_rank);
        CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.personal_info_my_level_help));
        webView = (WebView) findViewById(R.id.webView);
        webView.setVisibility(View.GONE);
        loadingView = (MusicLoading) findViewById(R.id.musicloading);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        reconnectLayout = (LinearLayout) findViewById(R.id.ml_reconnect);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread constructing the activity, normally
     * the main thread.
     */
    Handler handler = new Handler();

    @SuppressLint("NewApi")
    @Override
    public void initData() {
        // These three settings put the screen in its loading state, so calling initData again
        // resets to that state and reloads the page.
        webView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        reconnectLayout.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://www.app-host.example/home/config/preview?code=userrank");
    }

    @Override
    public void initEvents() {
        webView.setWebViewClient(new RankHelpWebViewClient(this));
        reconnectLayout.setOnClickListener(new RankHelpRetryListener(this));
    }
}
