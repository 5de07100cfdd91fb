/*
 * WebViewClient for AdvertisementWeb that routes page links by substring. An activity/iframe link
 * opens a share sheet built from its query, and activity/ProCenter opens a local page in
 * HotGoodsDetail. A user/login link opens the login screen and flags the activity for a reload.
 * Other links fall to default handling and arm a refresh. It writes the activity's isRefresh,
 * loginPending, request and shareHelper fields directly, and onLoadResource uses isRefresh to
 * reload pages whose resources match activity/index.
 */
package com.qualarel.didi.client.appmode.index.advertisement;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife.hotgoods.HotGoodsDetail;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.share.ShareWechat;
import com.qualarel.didi.client.common.share.ShareWechatMoments;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.web.WebLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

class AdvertisementWebClient extends WebViewClient {

    final AdvertisementWeb activity;

    AdvertisementWebClient(AdvertisementWeb activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Toggle: with isRefresh clear, a matching resource only sets it. The next matching
        // resource reloads that URL and clears it again. Navigation through the default branch
        // below also sets it.
        if (url.contains("activity/index")) {
            Logger.logDebug("AdvertisementWeb", "activity/index is start");
            if (activity.isRefresh) {// 刷新页面
                activity.request = new WebLoader(2, url);
                activity.request.load(activity.webView);
                activity.isRefresh = false;
            } else {
                activity.isRefresh = true;
            }

        }
        super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.logDebug("AdvertisementWeb", "url : " + url);
        boolean overriden = true;
        if (url.contains("activity/iframe")) {
            overriden = true;
            String[] datas = url.split("\\?");

            String title = "";
            String desc = "";
            String image = "";
            String tmpUrl = "";
            String query = "";
            if (datas.length > 1) {
                query = datas[1];
            }
            // With the example, the query is the text between the first and second '?', so params
            // is "title=T&pic=P&".
            int urlIndex = query.indexOf("url");
            String params = urlIndex >= 0 ? query.substring(0, urlIndex) : "";

            tmpUrl = url.substring(url.indexOf("url") + 4);// 获得url，并且去除前面的url=
            String myUrl = tmpUrl;
            Logger.logDebug("AdvertisementWeb", "myUrl:" + myUrl);
            Logger.logDebug("AdvertisementWeb", "data:" + params);
            // With no parameters before url=, no share sheet is built and the WebView's default
            // decision applies.
            if (!"".equals(params)) {// 预防参数出现为空的情况
                String[] param = params.split("&");
                for (int i = 0; i < param.length; i++) {
                    Logger.logDebug("AdvertisementWeb", "params[i]:" + param[i]);
                    // Splitting on '=' keeps only the text up to a second '=', and pairs without a
                    // value are ignored.
                    String[] paramvalue = param[i].split("=");
                    if (paramvalue.length > 1) {
                        Logger.logDebug("AdvertisementWeb", "param[i]:" + paramvalue[0]);
                        // Title and description are URL-decoded; the picture is passed as it
                        // appears, and unknown keys are ignored.
                        switch (paramvalue[0]) {
                            case "title":
                                try {
                                    title = URLDecoder.decode(paramvalue[1], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "pic":
                                image = paramvalue[1];
                                break;
                            case "desc":
                                try {
                                    desc = URLDecoder.decode(paramvalue[1], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }

                // A new ShareManager is built for each share link, offering exactly two targets:
                // WeChat and WeChat Moments.
                activity.shareHelper = new ShareManager(activity, activity.getLayoutInflater().inflate(R.layout.personal_my_grade_base, null));
                List items = new ArrayList<>();
                items.add(new ShareWechat());
                items.add(new ShareWechatMoments());
                activity.shareHelper.setShareItems(items);
                activity.shareHelper.show(title, desc, myUrl, image);
                overriden = true;
            } else {// 参数为空的情况
                overriden = super.shouldOverrideUrlLoading(view, url);
            }

        } else if (url.contains("activity/ProCenter")) {
            overriden = true;
            // Local page under the app's files directory; the link's query becomes the script
            // passed with it.
            String loadUrl = "file://" + activity.getFilesDir().toString() + File.separator
                    + "assets/combo/ProCenter.html";

            activity.startWebActivity(HotGoodsDetail.class, url, loadUrl);
        } else if (url.contains("user/login")) {
            // Both flags are needed: AdvertisementWeb.onResume acts only when loginPending is set
            // and then clears isRefresh too.
            activity.loginPending = true;
            activity.isRefresh = true;
            IntentHelper.openLogin(activity);
            overriden = true;
        } else {
            // Any other navigation arms the refresh, so the next activity/index resource reloads.
            activity.isRefresh = true;
            overriden = super.shouldOverrideUrlLoading(view, url);
        }
        return overriden;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.logDebug("AdvertisementWeb", "onPageFinished");
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.logDebug("AdvertisementWeb", "onPageStarted");
        Logger.logDebug("AdvertisementWeb", "onPageStarted url:" + url);
        super.onPageStarted(view, url, favicon);
    }
}
