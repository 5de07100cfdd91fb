/*
 * Hosts a web page in a WebView with back, cart and share buttons above it. initData loads the
 * start page through a WebLoader and binds a JsBridge whose JSON callback fills shareInfo, which
 * the share button reads later. The cart and share buttons first check LoginHelper.isLogin and
 * send the user to login when it is false. onResume rebuilds the page URL from the stored login
 * state and reloads when the URL changes; it also reloads a page whose current URL carries
 * refresh=1. WebChromeClient progress events drive the progress bar through handleProgress.
 */
package com.qualarel.didi.client.appmode.hudong;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.bridge.JsBridge;
import com.qualarel.didi.client.web.callback.JsonCallback;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.webview.CommonNetWebview;
import com.qualarel.didi.client.web.webview.UrlRouter;

import org.json.JSONException;
import org.json.JSONObject;

public class HuDongActivity extends BaseActivity {
    private ImageView backButton, shareButton, sortButton;
    private MyWebView webView;
    private ProgressBar progressBar;

    /**
     * url can be replaced in onResume by the URL that UrlRouter.appendLoginParams returns; cartUrl does
     * not change after initData.
     */
    private String url = "", cartUrl = "";

    /**
     * Loader for the current url; onResume replaces it with a new one whenever url changes.
     */
    private WebLoader pageLoader;

    /**
     * HTML loaded into the WebView in place of a page that fails to load.
     */
    private String errorPage="<html><body><h1>Page not found!</h1></body></html>";

    /**
     * Login state that the current url was derived from; onResume passes it to
     * UrlRouter.appendLoginParams.
     */
    private boolean loggedIn = false;

    /**
     * Share data parsed from the JsBridge callback. It stays null until the page reports it, and
     * until then the share button only shows a toast.
     */
    private ShareInfo shareInfo;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_hu_dong);

        backButton = (ImageView) findViewById(R.id.huDong_back);
        webView = (MyWebView) findViewById(R.id.myWebView);
        shareButton = (ImageView) findViewById(R.id.huDongShare);
        sortButton = (ImageView) findViewById(R.id.huDongSort);
        progressBar = (ProgressBar) findViewById(R.id.huDongProgress);
    }

    @Override
    public void initData() {
        url = "https://www.app.example/web/lottery/index.html";
        cartUrl = "https://www.app.example/web/lottery/shopcart.html";
        // Captured before the first load, so the first onResume compares against the login state
        // the start URL was loaded under.
        loggedIn = LoginHelper.isLogin();

        JsBridge bridge = new JsBridge(this, null, null, new JsonCallback() {
            @Override
            public void onResult(String result) {
                try {
                    // A result that is not valid JSON is only printed, so shareInfo keeps its
                    // previous value, which is null before any valid result.
                    JsonWrapper json = new JsonWrapper(new JSONObject(result));
                    shareInfo = ShareInfo.parse(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, webView);
        // Bound before the first load below, so the bridge is in place when the start page runs.
        WebViewBinder.bind(webView, bridge);

        pageLoader = new WebLoader(2, url);
        pageLoader.load(webView);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });

        // Opens cartUrl in CommonNetWebview, passed under the "url" extra, and only when the user
        // is logged in.
        sortButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!LoginHelper.isLogin()) {
                    LoginNavigator.toLogin(HuDongActivity.this);
                } else {
                    Intent intent = new Intent(HuDongActivity.this, CommonNetWebview.class);
                    intent.putExtra("url", cartUrl);
                    startActivity(intent);
                }
            }
        });

        shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!LoginHelper.isLogin()) {
                    LoginNavigator.toLogin(HuDongActivity.this);
                } else {
                    // shareInfo is null until the page has delivered share data through the
                    // bridge, so a tap before that only shows a toast.
                    if (shareInfo != null) {
                        ShareDialog dialog = new ShareDialog(HuDongActivity.this,v);
                        dialog.share(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareImage(), shareInfo.getShareUrl());
                    }else{
                        ToastUtil.show(HuDongActivity.this,"稍等后才能分享",0);
                    }
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
                                     // The url parameter here is the clicked link and hides the
                                     // activity's url field.
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         // Links that UrlRouter.shouldOverrideUrl consumes stop here; every
                                         // other link falls through to default WebView handling.
                                         boolean consume = UrlRouter.shouldOverrideUrl(HuDongActivity.this, url);
                                         return consume ? true : super.shouldOverrideUrlLoading(view, url);
                                     }

                                     @Override
                                     public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                         // Replaces whatever failed with errorPage; the failing
                                         // URL is not loaded again here.
                                         webView.loadData(errorPage, "text/html", "UTF-8");
                                     }
                                 }
        );

        webView.setWebChromeClient(new WebChromeClient() {
                                       @Override
                                       public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                                           // After confirm(), returning true tells WebView the
                                           // alert was handled, so no dialog appears. When
                                           // handleJsAlert declines, the default handling runs.
                                           if (handleJsAlert(view, url, message, result)) {
                                               result.confirm();
                                               return true;
                                           }
                                           return super.onJsAlert(view, url, message, result);
                                       }

                                       @Override
                                       public void onReceivedTitle(WebView view, String title) {
                                           super.onReceivedTitle(view, title);
                                       }

                                       @Override
                                       public void onProgressChanged(WebView view, int newProgress) {
                                           super.onProgressChanged(view, newProgress);
                                           handleProgress(newProgress);
                                       }

                                       public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                                       }

                                       // Not an override of the public WebChromeClient API. It
                                       // answers the callback with null, so no file is returned to
                                       // the page.
                                       public void openFileChooser(ValueCallback<Uri> valueCallback, String
                                               acceptType, String s1) {
                                           if (!"camera".equalsIgnoreCase(s1)
                                                   && acceptType.startsWith("image/")) {

                                           }
                                           valueCallback.onReceiveValue(null);
                                       }

                                       // Each chooser request is answered with null, so the page
                                       // receives no file. Returning true tells WebView that the
                                       // callback is being handled here.
                                       @Override
                                       @TargetApi(21)
                                       public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]>
                                               uriValueCallback, FileChooserParams fileChooserParams) {
                                           if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {

                                           }
                                           if (fileChooserParams.getAcceptTypes()[0] != null && fileChooserParams
                                                   .getAcceptTypes()[0].startsWith("image/")) {

                                           }

                                           uriValueCallback.onReceiveValue(null);
                                           return true;
                                       }

                                   }

        );
    }

    /**
     * Hook for subclasses: returning true makes onJsAlert confirm the alert without showing it.
     * This version returns false, so alerts get the default WebChromeClient handling.
     */
    protected boolean handleJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: url is the start URL and loggedIn was false. If appendLoginParams returns a
        // different string, that string becomes url and the page is loaded again with it.
        String newUrl = UrlRouter.appendLoginParams(loggedIn, url);
        if (!url.equals(newUrl)) {
            Logger.info("HuDongActivity", "登陆状态变化");
            url = newUrl;
            pageLoader = new WebLoader(2, url);
            pageLoader.load(webView);
            // Read after the reload so the next onResume passes the login state now in effect.
            loggedIn = LoginHelper.isLogin();
        }

        // 当前页面url带refresh=1时重新加载
        String curUrl = webView.getUrl();
        // Uses the URL the WebView currently shows, which can differ from the url field after
        // in-page navigation.
        if (curUrl != null && !curUrl.equals("")) {
            String refresh = UrlRouter.getUrlParam(curUrl, "refresh");
            if (refresh.equals("1")) {
                webView.reload();
            }
        }
    }

    /**
     * At 100 the bar is set full and then hidden. Any lower value shows it again, so a later page
     * load makes the bar visible once more.
     */
    protected void handleProgress(int newProgress) {
        if (newProgress == 100) {
            showProgress(newProgress);
            hideProgress();
        } else {
            showProgress(newProgress);
        }
    }

    protected void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void showProgress(int newProgress) {
        if (progressBar != null) {
            // Only GONE is switched back to VISIBLE. A bar set INVISIBLE elsewhere stays hidden
            // while its value keeps updating.
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }
}
