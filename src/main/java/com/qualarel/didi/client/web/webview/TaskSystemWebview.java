/*
 * Shows a task page in a WebView, with a title bar holding a share button and a reload button.
 * initLayout reads the page URL from the intent extra "url" and builds the title bar. initData
 * wires a JsBridge whose JSON callback fills shareInfo, then loads the URL through WebLoader.
 * Sharing needs a logged-in user and a non-null shareInfo; after a share result with shareTaskUrl
 * set, queryStatus reports to the server. onResume reloads on a login change or a refresh=1
 * parameter, and the back key clears shareTaskUrl.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.share.ShareTarget;
import com.qualarel.didi.client.common.share.CopyLinkShareItem;
import com.qualarel.didi.client.common.share.ShareWechatMoments;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.web.callback.JsonCallback;
import com.qualarel.didi.client.web.bridge.JsBridge;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.request.WebRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskSystemWebview extends BaseWebViewActivity {

    /**
     * Filled by the JsBridge JSON callback in initData and null until the page sends share data;
     * while it is null the share button only shows a toast.
     */
    private ShareInfo shareInfo;
    WebLoader webLoader;
    private ShareDialog sharePopup;
    private WebRequest webRequest;
    /**
     * A non-empty value marks a share task: it drops the copy-link item from the dialog and makes
     * a share result call queryStatus. The back key resets it to empty.
     */
    private String shareTaskUrl = "";
    private String url;
    /**
     * Login state at the last load, compared in onResume to notice a login or logout.
     */
    private boolean loggedIn;
    private TextView titleView;
    private static final String TAG = TaskSystemWebview.class.getSimpleName();

    public void setShareTaskUrl(String shareTaskUrl) {
        this.shareTaskUrl = shareTaskUrl;
    }

    @Override
    public String getContentUrl() {
        return url;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        // getContentUrl returns this value, and onResume later replaces it when login parameters
        // change.
        url = getIntent().getStringExtra("url");
        Logger.debug(TAG, "url="+url);
        initWebView();
        topBar.setVisibility(View.VISIBLE);
        TitleBarHelper.setup(this, "", null, R.drawable.selector_share_btn_shop, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A logged-out user is sent to login and no dialog is built.
                if (!LoginHelper.isLoggedIn()) {
                    LoginNavigator.navigateToLogin(TaskSystemWebview.this);
                } else if (shareInfo != null) {
                    // A new dialog is built on each click, anchored to the clicked view, and kept
                    // so onResume can refresh it.
                    sharePopup = new ShareDialog(TaskSystemWebview.this, view);
                    List<ShareTarget> items = new ArrayList<ShareTarget>();
                    if (TextUtils.isEmpty(shareTaskUrl)) {// 没有分享任务时才提供复制链接
                        items.add(new CopyLinkShareItem());
                    }
                    items.add(new ShareWechatMoments());
                    sharePopup.setItems(items);

                    // Both links go in one JSON string built by concatenation; for example, web
                    // "a" and wechat "b" give {"web":"a","wechat":"b"}.
                    String shareUrl = "{\"web\":\"" + shareInfo.getWebUrl() + "\",\"wechat\":\"" + shareInfo.getWechatUrl() + "\"}";
                    sharePopup.setShareContent(shareInfo.getTitle(), shareInfo.getDescription(), shareUrl, shareInfo.getImageUrl());
                    sharePopup.setShareResultListener(new ShareDialog.ShareResultListener() {

                        @Override
                        public void onShareResult(boolean isSuccess) {
                            Logger.debug(TAG, "isSuccess=" + isSuccess);
                            // Only a share task reports back, and it does so whether or not the
                            // share succeeded; plain shares only log the result.
                            if (!TextUtils.isEmpty(shareTaskUrl)) {
                                queryStatus(shareTaskUrl);

                            }


                        }
                    });
                    sharePopup.show();
                } else {
                    Toast.makeText(TaskSystemWebview.this, "稍等后才能分享", Toast.LENGTH_SHORT).show();
                }
            }
        }, R.drawable.selector_reload_btn, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (webView != null) {
                    webView.reload();
                }
            }
        }, 1);
        titleView = (TextView) findViewById(R.id.text_title);
        // For isshare=1, updateShareVisibility gets false, which makes webview_loading visible.
        // Any other value, or no such parameter, hides it.
        String isShare = UrlRouter.getUrlParam(url,"isshare");
        Logger.debug(TAG,"isshare="+isShare);
        if ("1".equals(isShare)) {
            updateShareVisibility(this, false);
        } else {
            updateShareVisibility(this, true);
        }

    }

    @Override
    public void initData() {

        // Stored so onResume can tell whether the login state changed since this load.
        loggedIn = LoginHelper.isLoggedIn();
        // The fourth argument parses each JSON result into shareInfo; malformed JSON is printed
        // and leaves the previous shareInfo in place.
        JsBridge bridge = new JsBridge(this, null, null,
                new JsonCallback() {
                    @Override
                    public void onResult(String result) {
                        try {
                            JsonWrapper json = new JsonWrapper(new JSONObject(result));
                            shareInfo = ShareInfo.fromJson(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, webView);
        WebViewBinder.bind(webView, bridge);
        // A fresh WebLoader is built for each load; onResume repeats this step when the URL
        // changes.
        webLoader = new WebLoader(2,url);
        webLoader.load(webView);
    }

    @Override
    public void initEvents() {
        // 对系统Back键监听
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode,
                                 KeyEvent event) {
                // Only the first back event is handled here. Repeats and other keys return false,
                // so default handling applies.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {//判断本页面是否为分享任务
                    if (!TextUtils.isEmpty(shareTaskUrl)) {//分享任务的
                        shareTaskUrl = "";
                    }
                    // Whether the event counts as consumed is left to the WebView's own onKeyDown.
                    return webView.onKeyDown(keyCode, event);
                }
                return false;
            }
        });
    }

    @Override
    protected void onReceivedTitle(WebView view, String title) {
        Logger.debug(TAG, "child title" + title);

        // A null or empty title keeps the text already shown.
        if (title != null && !title.equals("")) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume 已经执行");
        Logger.debug(TAG, "webview 当前Url：" + webView.getUrl());
        // appendLoginParams gets the state from the last load. If it yields a different URL, the
        // page loads that URL and loggedIn is refreshed only afterwards.
        String afterLogin = UrlRouter.appendLoginParams(loggedIn, url);
        if (!url.equals(afterLogin)) {
            Logger.debug(TAG, "登陆状态变化");
            this.url = afterLogin;
            webLoader = new WebLoader(2,url);
            webLoader.load(webView);
            loggedIn = LoginHelper.isLoggedIn();
        }
        String currentUrl = webView.getUrl();
        if (currentUrl != null && !currentUrl.equals("")) {
            // A page can ask to be reloaded on return by carrying refresh=1 in its current URL.
            String refresh = UrlRouter.getUrlParam(currentUrl, "refresh");
            if (refresh.equals("1")) {
                webView.reload();
            }
        }
        // Refreshes a share dialog built by an earlier click, if there is one.
        if (sharePopup != null) {
            sharePopup.refresh();
        }
    }


    /**
     * Sends userid from the application's user info and nid from the task URL's id parameter; for
     * example, ...?id=42 sends nid=42. The response status is parsed and logged, and JSON errors
     * are printed.
     */
    private void queryStatus(String receiveUrl) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        String nid = UrlRouter.getUrlParam(receiveUrl, "id");
        Logger.debug(TAG, "id=" + nid);
        param.put("nid", nid);
        webRequest = new WebRequest(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                try {
                    JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getBody()));
                    String status = jsonWrapper.getString("status");
                    Logger.debug(TAG, "receiveInfo.getJsonStr()=" + response.getBody());
                    if (status.equals("1")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // The context is set before load is called with the parameters.
        webRequest.setContext(this);
        webRequest.load(param,null,true );
    }

    // visible 为 true 时隐藏 webview_loading，否则显示
    public void updateShareVisibility(Context context, boolean visible) {
        // Only acts when given this activity type and ignores other contexts. The view lookup
        // always searches this activity's layout, not the one passed in.
        if (context instanceof TaskSystemWebview) {
            if (visible) {
                findViewById(R.id.webview_loading).setVisibility(View.GONE);
            } else {
                findViewById(R.id.webview_loading).setVisibility(View.VISIBLE);
            }
        }
    }
}
