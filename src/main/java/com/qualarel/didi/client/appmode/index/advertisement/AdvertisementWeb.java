/*
 * Web screen for advertisement pages. initLayout reads the URL and top-bar mode from the launching
 * intent. initData then installs AdvertisementChromeClient and AdvertisementWebClient before
 * loading that URL. The web client shares state through package-visible fields: it sets
 * loginPending and isRefresh when the page asks for login, and onResume then reloads the original
 * URL with the user id and login token appended. startWebActivity turns a URL's query into a
 * javascript:set call that it hands to another screen.
 */
package com.qualarel.didi.client.appmode.index.advertisement;

import android.content.Intent;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.web.WebLoader;

import java.net.URLDecoder;

public class AdvertisementWeb extends BaseWebViewActivity {

    /**
     * Holds the intent URL unchanged. onResume builds login URLs from it without storing them
     * back, so parameters never pile up across reloads.
     */
    private String url = "";
    private String defaultTitle = "";
    /** 保存存在登录状态变化时的加载内容 */
    WebLoader request;
    /** 分享对象 */
    ShareManager shareHelper;
    /** 标题显示容器 */
    TextView titleView;

    /**
     * Set by AdvertisementWebClient when the page links to user/login; onResume consumes it once,
     * whatever the login result.
     */
    boolean loginPending = false;

    @Override
    public void initLayout() {
        initWebView();
        // BannerClickHandler passes 2 or 1 here; a missing extra gives mode 0.
        setTopBarMode(getIntent().getIntExtra("titletype", 0));

        url = getIntent().getStringExtra("url");
        titleView = (TextView) findViewById(5);

    }

    @Override
    public void initData() {
        // 设置加载信息返回
        webView.setWebChromeClient(new AdvertisementChromeClient(this));
        // 设置页面内容的显示界面
        webView.setWebViewClient(new AdvertisementWebClient(this));
        // 加载页面

        request = new WebLoader(2, url);
        request.load(webView);

    }

    /** 是否刷新app网页 */
    boolean isRefresh = false;

    @Override
    public void initEvents() {

    }

    void startWebActivity(Class clazz, String shouldUrl, String myUrl) {
        // With no '?' in shouldUrl, indexOf gives -1, so the whole URL is treated as the query.
        String datas = shouldUrl.substring(shouldUrl.indexOf("?") + 1, shouldUrl.length());
        Logger.logDebug("AdvertisementWeb", "load url is 2:" + datas);
        String[] params = datas.split("&");
        // 拼接跳转地址
        String loadUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\","
                + "\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + "," + "\"latitude\":" + ClientApplication.getLocationInfo().getLatitude();
        // Example: query "x=1&y=" splits into "x=1" and "y=". The first adds ,"x":"1"; "y" has no
        // value and is skipped. The closing }') is added on the last pass, which always occurs
        // because split returns at least one element.
        for (int i = 0; i < params.length; i++) {
            String[] param = params[i].split("=");
            if (param.length > 1) {
                loadUrl = loadUrl + ",\"" + escapeParam(param[0]) + "\":\"" + escapeParam(param[1]) + "\"";
            }
            if (i == params.length - 1) {
                loadUrl = loadUrl + "}')";
            }
        }

        Intent intent = new Intent();
        intent.setClass(this, clazz);
        intent.putExtra("url", myUrl);
        // The target screen receives the local page as url and this script as loadurl.
        intent.putExtra("loadurl", loadUrl);
        intent.putExtra("title", "\u70b9\u5600\u6210\u91d1");
        startActivity(intent);
    }

    /** 将参数转为可放入脚本字符串中的JSON转义形式 */
    private static String escapeParam(String value) {
        String decoded;
        try {
            // '+' is encoded first so that decoding keeps it as a literal plus instead of turning
            // it into a space. Malformed escapes fall back to the raw value.
            decoded = URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            decoded = value;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : decoded.toCharArray()) {
            // Only ASCII letters and digits pass through, so quotes and backslashes cannot end the
            // JSON or script string early.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    protected void onResume() {
        Logger.logDebug("AdvertisementWeb", "isRefresh:" + isRefresh);
        // Only a login request from the page triggers this path; ordinary resumes change nothing.
        if (loginPending) {
            if (LoginJudge.isLoggedIn()) {
                Logger.logDebug("AdvertisementWeb", "is login");
                Logger.logDebug("AdvertisementWeb", "onresume url :" + url);
                // Only the part before the first '?' and the part after it are kept. Example:
                // "h/p?a=1" becomes "h/p?a=1", and "h/p" stays "h/p".
                String[] datas = url.split("\\?");
                Logger.logDebug("AdvertisementWeb", "datas.length :" + datas.length);

                String myRUl = datas[0];
                String query = "";
                if (datas.length > 1) {
                    query = datas[1];
                    myRUl += "?" + query;
                }

                // Picks the joiner: "h/p?a=1" gets "&userid=…", and "h/p" gets "?userid=…".
                if (myRUl.contains("?")) {
                    myRUl += "&userid=" + ClientApplication.getInstance().getLoginInfo().getUserId() + "&logintoken=" + ClientApplication.getInstance().getLoginToken();
                } else {
                    myRUl += "?userid=" + ClientApplication.getInstance().getLoginInfo().getUserId() + "&logintoken=" + ClientApplication.getInstance().getLoginToken();
                }

                // 日志中隐藏登录令牌
                Logger.logDebug("AdvertisementWeb", "onresume thisUrl :" + myRUl.replaceAll("logintoken=[^&]*", "logintoken=***"));

                request = new WebLoader(2, myRUl);
                Logger.logDebug("AdvertisementWeb", "onresume url :" + url);
                request.load(webView);

                loginPending = false;
                isRefresh = false;

            } else {
                // A cancelled login still clears both flags, so the page is left as it was.
                loginPending = false;
                isRefresh = false;
            }
        }
        super.onResume();
    }

    @Override
    public String getContentUrl() {
        // Returns the intent URL without login parameters, even after onResume has reloaded with
        // them.
        return getIntent().getStringExtra("url");
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

}
