/*
 * Service-terms screen: initView sets the layout, colors the title bar, adds a back action that
 * finishes the activity, and loads a fixed remote agreement page into the WebView, while initData
 * and initEvent do nothing.
 */
package com.qualarel.didi.client.login;

import android.view.View;
import android.webkit.WebView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;

/**
 * 服务条款页面
 */
public class ServiceTermAct extends BaseActivity {

    private WebView webView;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.act_service_term);
        CommonTitleBar.setBackgroundColor(this, getResources().getColor(R.color.main_theme_color));
        CommonTitleBar.addLeftBackAndMidTitle(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, getString(R.string.service_regulation));
        webView = (WebView) findViewById(R.id.webView);
        // The page address is written into the code, so pointing the screen at different terms
        // means changing this call.
        webView.loadUrl("http://www.service-app.example/api/agreement/u");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {

    }
}
