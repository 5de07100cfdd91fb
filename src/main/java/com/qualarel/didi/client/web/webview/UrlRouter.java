/*
 * Static routing helpers for the app's WebViews. shouldOverrideUrl adds the login parameters to a
 * URL being navigated to, toggles the ShareNetWebview bottom bar, and then tests the URL against
 * fixed path fragments in order. A match opens a native screen, a local asset page fed by a
 * javascript set(...) call, the dialer or a share panel, and returns true so the WebView skips the
 * load. Otherwise it returns false and the WebView loads the URL itself. setUrlParam and
 * getUrlParam parse the query as plain strings, and the other methods build Intents for specific
 * screens.
 */
package com.qualarel.didi.client.web.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife.hotgoods.HotGoodsDetail;
import com.qualarel.didi.client.appmode.my.my.PersonalInfo;
import com.qualarel.didi.client.appmode.my.my.PersonalProfitRecord;
import com.qualarel.didi.client.appmode.my.my.PersonalRecommanded;
import com.qualarel.didi.client.appmode.my.purse.PersonMyChange;
import com.qualarel.didi.client.appmode.my.purse.PersonMyDK;
import com.qualarel.didi.client.appmode.tabhome.TabData;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.share.ShareWechat;
import com.qualarel.didi.client.common.share.ShareWechatMoments;
import com.qualarel.didi.client.common.utils.IntentHelper;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * url路由
 */
public class UrlRouter {


    /**
     * Called for each navigation; true means the URL was handled here. Some branches cast the
     * context to Activity or BaseWebViewActivity, so callers must pass an activity or those
     * branches throw ClassCastException.
     */
    public static boolean shouldOverrideUrl(final Context context, String url) {


        Logger.logDebug("", "myFirstoverride url:" + url);

        // Share links keep the user id added below, but not the login token.
        String shareUrl = url;
        // Matching runs on the rewritten URL. For example, 'page?a=1' becomes
        // 'page?a=1&userid=5&logintoken=T', while shareUrl stops at '&userid=5'. URLs from
        // logged-out users are matched unchanged.
        if (LoginJudge.isLoggedIn()) {
            url = UrlRouter.setUrlParam(url, "userid", ClientApplication.getInstance().getLoginInfo().getUserId());
            shareUrl = url;
            url = UrlRouter.setUrlParam(url, "logintoken", ClientApplication.getInstance().getLoginToken());
        }

        /**
         * main_lottery页面隐藏底部栏
         */
        if (url.contains("main_lottery.html")) {
            // This runs before any route is matched, so every navigation inside a ShareNetWebview
            // resets the bar: hidden on main_lottery pages, shown on all others.
            if (context instanceof ShareNetWebview) {
                ((ShareNetWebview) context).setBarHidden(context, true);
            }
        } else {
            if (context instanceof ShareNetWebview) {
                ((ShareNetWebview) context).setBarHidden(context, false);
            }
        }


        //返回值，false表示继续处理
        boolean returnValue = false;
        // The first matching fragment wins. The brandinfo test must come before the
        // /sdp/boss/brand test, because 'brandinfo' contains 'brand' and would otherwise be sent
        // to the local brand page.
        if (url.contains("/sdp/boss/brandinfo")) {
            returnValue = false;
        }
        /**
         * 品牌详情
         */
        else if (url.contains("/sdp/boss/brand")) {

            // Opens a page file under the app's internal files directory, which must already be
            // there, and forwards this URL's query to it through the set(...) script that
            // openWithParams builds.
            UrlRouter.openWithParams(DianDiChengJin.class, url, "file://" + context.getFilesDir().toString() + File.separator
                    + "assets/sdp/brand.html", context);
            returnValue = true;

        }

        /**
         * 产品展示
         */
        else if (url.contains("/sdp/boss/goods")) {
            UrlRouter.openWithParams(DianDiChengJin.class, url, "file://" + context.getFilesDir().toString() + File.separator + "assets/sdp/goods.html", context);

            returnValue = true;
        }
        /**
         * 支付页面：直接拦截做处理
         */
        else if (url.contains("/sdp/order/orderpay")) {

            // Payment URLs go through openOrderPayWeb, which may also finish the current activity,
            // depending on order_type.
            UrlRouter.openOrderPayWeb(DianDiPayWeb.class, url, "file://" + context.getFilesDir().toString() + File.separator + "assets/pay/ConfirmPay.html", context);
            returnValue = true;
        }

        /**
         * 佣金提现
         */
        else if (url.contains("/sdp/index/withdraw")) {

            // Withdraw URLs and open-wallet URLs both lead to PersonMyChange.
            Intent intent = new Intent();
            intent.setClass(context, PersonMyChange.class);
            context.startActivity(intent);
            returnValue = true;
        }

        /**
         * 绑定界面：判断是否已经登录
         */
        else if (url.contains("/sdp/login/binding")) {
            Logger.logDebug("", "");
            // Logged-in users let the WebView load the binding page. Everyone else is sent to
            // login and the load is cancelled.
            if (LoginJudge.isLoggedIn()) {
                Logger.logDebug("", "");
                returnValue = false;
            } else {
                Logger.logDebug("", "");
                IntentHelper.openLogin(context);
                returnValue = true;
            }

        }


        /**
         * 点石成金
         */
        else if (url.contains("sdp/circle/gotoProfit")) {
            // The second argument becomes the titletype extra: '1' here, '2' for distribution
            // brand pages and '-1' for the introduction page. The title extra is left empty.
            openDianShiWeb(url, "1", "", context);
            returnValue = true;
        }
        /**
         * iframe 型分享
         */
        else if (url.contains("sdp/distribution/iframe")) {
            // Receives shareUrl, so the link shared onward carries userid but not logintoken.
            showDistributionIframe((BaseWebViewActivity) context, shareUrl);
            returnValue = true;
        }

        /**
         * 内容分销：内容广场产品详情页
         */
        else if (url.contains("/sdp/distribution/brand")) {
            openDianShiWeb(url, "2", "", context);
            returnValue = true;
        }
        /**
         * 选择分销渠道页
         */
        else if (url.contains("/sdp/distribution/toshare")) {
            UrlRouter.openWithParams(DianDiChengJin.class, url, "file://" + context.getFilesDir().toString() + File.separator + "assets/sdp/distShare.html", context);
            returnValue = true;
        }

        /**
         * 内容分销的列表页
         */
        else if (url.contains("/sdp/distribution/goods")) {
            // Distribution list pages load in the current WebView.
            returnValue = false;
        }

        /**
         * 开通钱包的页面
         */
        else if (url.contains("/sdp/boss/openwallet")) {

            Intent intent = new Intent();
            intent.setClass(context, PersonMyChange.class);
            context.startActivity(intent);
            returnValue = true;
        }

        /**
         * 生成微信公众号二维码：跳到二维码显示页
         */
        else if (url.contains("/sdp/distribution/sharecode")) {

            UrlRouter.openWithParams(DianDiChengJin.class, url, "file://" + context.getFilesDir().toString() + File.separator + "assets/sdp/shareQRCode.html", context);
            returnValue = true;

        }

        /**
         * 分销员引导页
         */
        else if (url.contains("/sdp/distribution/distributionIntroduced")) {
            openDianShiWeb(url, "-1", "", context);
            returnValue = true;

        }

        /**
         * 电话拨号
         */
        else if (url.contains("tel:")) {

            // Everything from the first '?' is stripped before dialing. A logged-in 'tel:123'
            // arrives here as 'tel:123?&userid=5&logintoken=T' and is dialed as 'tel:123'.
            // ACTION_DIAL only opens the dialer, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                    .parse(url.split("\\?")[0]));
            context.startActivity(intent);
            returnValue = true;
        }

        /**
         * 打开微信
         */
        else if (url.contains("/sdp/circle/openwx")) {

            com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, "").openWXApp();

            // Launches the WeChat app through the WeChat SDK and consumes the URL.
            returnValue = true;
        }

        /**
         * 分享界面
         */
        else if (url.contains("activity/iframe")) {

            // The share fields come from the query text before the first 'url'. title and desc are
            // URL-decoded as UTF-8, pic is kept raw, and other keys are ignored.
            String title = "";
            String desc = "";
            String pic = "";
            String urlData = "";
            String myUrl = "";

            String[] loadurl = url.split("\\?");
            // The contains check keeps indexOf from returning -1. With no query, or no 'url' in
            // it, urlData stays empty and the URL loads normally.
            if (loadurl.length > 1 && loadurl[1].contains("url")) {
                urlData = loadurl[1].substring(0, loadurl[1].indexOf("url"));
            }
            // Takes everything after the first 'url' plus four characters, which skips 'url='. For
            // example, 'x/activity/iframe?title=Hi&url=target&userid=5' gives urlData 'title=Hi&'
            // and myUrl 'target&userid=5'.
            myUrl = shareUrl.substring(shareUrl.indexOf("url") + 4);

            Logger.logDebug("", "myUrl:" + myUrl);
            Logger.logDebug("", "data:" + urlData);


            if ("".equals(urlData)) {
                returnValue = false;
            } else {
                String[] params = urlData.split("&");

                for (int i = 0; i < params.length; i++) {
                    Logger.logDebug("", "params[i]:" + params[i]);
                    // A piece with no '=', or with nothing after it, splits into fewer than two
                    // parts and is skipped; 'a=b=c' keeps only 'b'.
                    String[] param = params[i].split("=");
                    if (param.length > 1) {
                        Logger.logDebug("", "param[i]:" + param[0]);
                        switch (param[0]) {
                            case "title":
                                try {
                                    title = URLDecoder.decode(param[1],
                                            "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    // The UTF-8 charset is required on every Java platform, so
                                    // this checked exception does not occur in practice. Malformed
                                    // percent escapes instead throw IllegalArgumentException,
                                    // which is not caught here.
                                    e.printStackTrace();
                                }
                                break;
                            case "desc":
                                try {
                                    desc = URLDecoder.decode(param[1], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                break;

                            case "pic":
                                pic = param[1];
                                break;

                        }
                    }

                }
                // The panel is anchored to a freshly inflated layout that is not attached to the
                // page.
                ShareManager shareHelper = new ShareManager((Activity) context, ((Activity) context).getLayoutInflater().inflate(R.layout.personal_my_grade_base, null));
                List items = new ArrayList<>();
                items.add(new ShareWechat());
                items.add(new ShareWechatMoments());
                shareHelper.setShareItems(items);

                // 显示分享
                shareHelper.show(title, desc, myUrl, pic);
                returnValue = true;

            }
        }

        /**
         * 主页面跳转
         */
        else if (url.contains("activity/ProCenter")) {

            // Product-center links open HotGoodsDetail on the local ProCenter page, with the query
            // passed through openWithParams.
            UrlRouter.openWithParams(HotGoodsDetail.class, url, "file://" + context.getFilesDir().toString() + File.separator + "assets/combo/ProCenter.html", context);
            returnValue = true;
        }
        /**
         *
         * 我的  去登录
         */
        else if (url.contains("user/login")) {
            if (!LoginJudge.isLoggedIn()) {
                IntentHelper.openLogin(context);
            }
            // The URL is consumed even when the user is already logged in, so the WebView never
            // loads the login URL itself.
            returnValue = true;
        }
        /**
         * 我的  个人推荐
         */
        else if (url.contains("user/referral")) {
            context.startActivity(new Intent(context, PersonalRecommanded.class));
            returnValue = true;
        }
        /**
         * 我的  收益
         */
        else if (url.contains("user/mt")) {
            context.startActivity(new Intent(context, PersonalProfitRecord.class));
            returnValue = true;
        }

        /**
         * 我的 分享
         */
        else if (url.contains("user/share")) {

            // Calls the no-argument show(), without setting share items or content here.
            new ShareManager(context, ((Activity) context).getLayoutInflater().inflate(R.layout.personal_my_grade_base, null)).show();
            returnValue = true;
        }


        // Stays false when no fragment matched, which lets the WebView load the URL itself.
        return returnValue;
    }

    /**
     * 实现分销分享
     */
    public static void showDistributionIframe(final BaseWebViewActivity activity, String url) {

        String from = "";
        // 分享的标题
        String title = "";
        // 分享的内容
        String desc = "";
        // 分享的url
        String myUrl = "";
        // 分享的图片
        String pic = "";


        // Read before parsing; it is used only to decide whether to attach a result listener
        // below.
        String contentUrl = activity.getContentUrl();


        String[] loadurl = url.split("\\?");

        // Requires a '?' in url, or loadurl[1] throws ArrayIndexOutOfBoundsException. The query
        // must also contain 'url', or substring(0, -1) below throws.
        String data = loadurl[1];


        from = data.substring(0, data.indexOf("url"));
        // Splits around the first 'url'. For example, 'page?type=1&title=Hi&url=target&userid=5'
        // gives from 'type=1&title=Hi&' and myUrl 'target&userid=5'.
        myUrl = url.substring(url.indexOf("url") + 4);
        Logger.logDebug("", "load url is 2:" + data);

        Logger.logDebug("", "myUrl:" + myUrl);


        String type = "";

        // Recognises the keys type, title, desc, pic and password. title and desc are URL-decoded,
        // and pic is taken raw.
        String param[] = from.split("&");
        for (String aParam : param) {
            String[] paramData = aParam.split("=");
            if (paramData.length > 1) {
                switch (paramData[0]) {
                    case "type":
                        type = paramData[1];
                        break;
                    case "title":
                        title = paramData[1];
                        try {
                            title = URLDecoder.decode(title, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "desc":
                        desc = paramData[1];
                        try {
                            desc = URLDecoder.decode(desc, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "pic":
                        pic = paramData[1];
                        break;
                    case "password":
                        String password = paramData[1];
                        break;
                }
            }

        }
        Logger.logDebug("", "title:" + title);
        Logger.logDebug("", "desc:" + desc);
        Logger.logDebug("", "url:");
        Logger.logDebug("", "" + pic);

        ShareManager shareHelper = new ShareManager(activity, activity.getLayoutInflater().inflate(R.layout.personal_my_grade_base, null));
        List items = new ArrayList<>();
        items.add(new ShareWechat());
        items.add(new ShareWechatMoments());

        // A ShareResultListener is attached only when the current page is a benefactor-del page.
        // It carries that page's orderid, so a successful share opens the follow-up page.
        if (contentUrl != null && contentUrl.contains("web/wechat/benefactor-del.html")) {
            Logger.logDebug("", "");
            String orderId = getUrlParam(contentUrl, "orderid");

            Logger.logDebug("", "orderid:" + orderId);

            shareHelper.setPlatformListener(new ShareResultListener(
                    activity, shareHelper, orderId));
        }
        shareHelper.setShareItems(items);

        // 显示分享
        shareHelper.show(title, desc, myUrl, pic);

    }

    /***
     * 打开DianShiWeb
     */
    public static void openDianShiWeb(final String url,
                                      final String titleType,
                                      final String title,
                                      final Context context) {
        // All three extras are Strings, and the type goes under the lowercase key titletype.
        Intent intent = new Intent();
        intent.setClass(context, DianShiWeb.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("titletype", titleType);
        context.startActivity(intent);
    }

    /**
     * A JSON string for a value put in the set('...') script: quoted for JSON, then escaped for the
     * script's single-quoted string (Vialotion.escapeJsLiteral), so a quote in a link's value can't
     * end either.
     */
    private static String quoteForScript(String value) {
        return Vialotion.escapeJsLiteral(JSONObject.quote(value));
    }

    /***
     * 打开自定义的Activity
     */
    public static void openWithParams(final Class activityClass,
                                      final String url,
                                      final String pageUrl,
                                      final Context context) {
        Intent intent = new Intent();
        String loadUrl;

        // The query is everything after the first '?'. With no '?', indexOf gives -1 and the whole
        // URL is split as if it were the query.
        String data = url.substring(url.indexOf("?") + 1, url.length());
        Logger.logDebug("", "load url is 2:" + data);
        String[] params = data.split("&");
        // Opens a JSON object inside set('...'). host is inserted as it is, and longitude and
        // latitude from the current location go in as unquoted numbers.
        loadUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" +
                ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" + ClientApplication.getLocationInfo().getLatitude();
        // Each key=value piece is appended as a quoted string field. For example, query 'id=7&x'
        // adds "id":"7" and skips 'x', ending as set('{"host":...,"id":"7"}').
        for (int i = 0; i < params.length; i++) {
            String[] param = params[i].split("=");
            if (param.length > 1) {
                loadUrl = loadUrl + "," + quoteForScript(param[0]) + ":" + quoteForScript(param[1]);
            }
            // The closing }') is added on the last iteration, after the final pair has been
            // appended.
            if (i == params.length - 1) {
                loadUrl = loadUrl + "}')";
            }
        }
        intent.setClass(context, activityClass);
        // url is the local page to show, loadurl is the script to run against it, and title is
        // blank.
        intent.putExtra("url", pageUrl);
        intent.putExtra("loadurl", loadUrl);
        intent.putExtra("title", "");
        context.startActivity(intent);

    }

    /***
     * 打开自定义的Activity
     */
    public static void openOrderPayWeb(final Class activityClass,
                                       final String url,
                                       final String pageUrl,
                                       final Context context) {
        Intent intent = new Intent();
        String loadUrl;

        String data = url.substring(url.indexOf("?") + 1, url.length());
        Logger.logDebug("", "load url is 2:" + data);
        String[] params = data.split("&");
        // Unlike openWithParams, a missing location falls back to 0 for both coordinates.
        if (ClientApplication.getLocationInfo() != null) {
            loadUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" +
                    ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" + ClientApplication.getLocationInfo().getLatitude();
        } else {
            loadUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" +
                    0 + ",\"latitude\":" + 0;
        }
        for (int i = 0; i < params.length; i++) {
            String[] param = params[i].split("=");
            if (param.length >= 2) {
                loadUrl = loadUrl + "," + quoteForScript(param[0]) + ":" + quoteForScript(param[1]);
            }
            if (i == params.length - 1) {
                loadUrl = loadUrl + "}')";
            }
        }
        intent.setClass(context, activityClass);
        intent.putExtra("url", pageUrl);
        intent.putExtra("loadurl", loadUrl);
        intent.putExtra("title", "");
        // These are substring tests. order_type=2 or order_type=40 gives type 5 and finishes the
        // caller after starting the pay page; any other order gives type 2 and keeps the caller
        // open. A value such as order_type=20 also contains order_type=2 and takes the first
        // branch. Every branch casts the context to Activity and uses request code 100.
        if (url.contains("order_type=2")) {
            intent.putExtra("type", 5);
            ((Activity) context).startActivityForResult(intent, 100);
            ((Activity) context).finish();
        } else if (url.contains("order_type=40")) {
            intent.putExtra("type", 5);
            ((Activity) context).startActivityForResult(intent, 100);
            ((Activity) context).finish();
        } else {
            intent.putExtra("type", 2);
            ((Activity) context).startActivityForResult(intent, 100);
        }

    }

    /**
     * Same shape as openDianShiWeb, but the type is stored as an int under 'titleType' with a
     * capital T. Intent extras are typed and keys are case-sensitive, so a receiver must read this
     * exact key as an int.
     */
    public static void startActivityWithType(final String url,
                                             final int type,
                                             final String title,
                                             final Context context,
                                             final Class activityClass) {
        Intent intent = new Intent();
        intent.setClass(context, activityClass);

        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("titleType", type);
        context.startActivity(intent);
    }

    /**
     * When logged in, userid and logintoken are set or replaced through setUrlParam. When logged
     * out, only userid=0 is set.
     */
    public static String appendLoginParams(boolean isFirst, String url) {
        //url拼接 token
        if (LoginJudge.isLoggedIn()) {
            url = UrlRouter.setUrlParam(url, "userid", ClientApplication.getInstance().getLoginInfo().getUserId());
            url = UrlRouter.setUrlParam(url, "logintoken", ClientApplication.getInstance().getLoginToken());
        } else {
            url = UrlRouter.setUrlParam(url, "userid", "0");
        }
        return url;
    }

    /**
     * Behaves like the two-argument version; for example, a logged-out user's 'page' becomes
     * 'page?&userid=0'.
     */
    public static String appendLoginParams(String url) {
        //url拼接 token
        if (LoginJudge.isLoggedIn()) {
            url = UrlRouter.setUrlParam(url, "userid", ClientApplication.getInstance().getLoginInfo().getUserId());
            url = UrlRouter.setUrlParam(url, "logintoken", ClientApplication.getInstance().getLoginToken());
        } else {
            url = UrlRouter.setUrlParam(url, "userid", "0");
        }

        return url;
    }


    /**
     * Returns the raw, undecoded value of the last pair whose key equals param, or an empty string
     * if none matches. For example, 'p?orderid=12&a=b' with orderid gives '12'.
     */
    public static String getUrlParam(String url, String param) {

        String value = "";
        String data = url.substring(url.indexOf("?") + 1, url.length());
        Logger.logDebug("", "urlData:" + data);
        String[] params = data.split("&");
        for (int i = 0; i < params.length; i++) {
            String[] urlParams = params[i].split("=");
            if (urlParams.length > 1) {
                if (param.equals(urlParams[0])) {
                    value = urlParams[1];
                }
            }
        }
        return value;
    }

    /**
     * 更新url中参数的值
     */
    public static String setUrlParam(String url, String param, String value) {
        // With no '?', one is appended first, so the new pair follows '?&'; setting userid=9 on
        // 'a.html' gives 'a.html?&userid=9'.
        if (!url.contains("?")) {
            url += "?";
        }

        // contains tests the whole URL text. This branch rebuilds the query and only replaces keys
        // that already exist; it appends nothing. Pairs with no value after '=' are dropped. For
        // example, 'a.html?x=1&userid=5' with userid=9 gives 'a.html?x=1&userid=9'.
        if (url.contains(param)) {
            String loadUrl = url.substring(0, url.indexOf("?") + 1);
            String data = url.substring(url.indexOf("?") + 1, url.length());
            String[] params = data.split("&");
            for (int i = 0; i < params.length; i++) {
                String[] urlParams = params[i].split("=");
                if (urlParams.length > 1) {
                    if (param.equals(urlParams[0])) {
                        urlParams[1] = value;
                    }
                    loadUrl = loadUrl + urlParams[0] + "=" + urlParams[1] + "&";
                }
            }
            // Trims the final '&', or the '?' itself if no pair survived.
            url = loadUrl.substring(0, loadUrl.length() - 1);
        } else {
            url = url + "&" + param + "=" + value;
        }

        return url;
    }

    public static void goHome(Context context) {
        Intent gotoHome = new Intent(context, TabHomeActivity.class);
        // Reuses an existing TabHomeActivity and clears the activities above it, instead of
        // stacking a new home screen.
        gotoHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        gotoHome.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Stored before startActivity, so tab 1 is already selected when TabHomeActivity handles
        // the intent.
        TabData.getInstance(context).setCurrentTab(1);
        context.startActivity(gotoHome);// 启动意图
    }

    public static void goPersonalInfo(Context context) {
        context.startActivity(new Intent(context, PersonalInfo.class));
    }

    public static void goPersonMyDK(Context context) {
        // Logged-out users are sent to login instead; this method does not open PersonMyDK
        // afterwards.
        if (!LoginJudge.isLoggedIn()) {
            IntentHelper.openLogin(context);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, PersonMyDK.class);
            context.startActivity(intent);
        }
    }
}
