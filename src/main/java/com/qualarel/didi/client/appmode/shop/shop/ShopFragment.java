package com.qualarel.didi.client.appmode.shop.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.jsbridge.NetWebJsInterface;
import com.qualarel.didi.client.web.webview.UrlRouter;

/**
 * 商城首页的集市页（ShopIndex 第一页、ShopNewIndex 的内容）：在页内打开商城首页网页（ShopWebView 的同一页面），
 * 带登录参数，网页里的链接与 js 接口同 ShopWebView；分享由所在页面取
 */
public class ShopFragment extends Fragment {
    private String url = "http://www.mall.example/web/wechat/mall-home.html";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyWebView webView = new MyWebView(getActivity());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return UrlRouter.shouldOverrideUrl(getActivity(), url) || super.shouldOverrideUrlLoading(view, url);
            }
        });
        WebViewBinder.bind(webView, new NetWebJsInterface(getActivity(), null, null, null, webView));
        new WebLoader(2, UrlRouter.appendLoginParams(url)).load(webView);
        return webView;
    }
}
