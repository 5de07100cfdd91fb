/*
 * Click action for an advertisement popup, chosen by the banner's type code. Types 101 and 102
 * open AdvertisementWeb with top-bar mode 2 or 1, adding login parameters to activity/index links.
 * Types 201 and 202 open DianShiWeb with modes "1" and "4". Type 301 opens a local page in
 * CommonWebview with a script that carries the href as an id. Any other type opens the href in
 * CommonNetWebview.
 */
package com.qualarel.didi.client.appmode.index.advertisement;

import android.content.Intent;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.web.webview.CommonNetWebview;
import com.qualarel.didi.client.web.webview.CommonWebview;
import com.qualarel.didi.client.web.webview.DianShiWeb;

import java.io.File;

class BannerClickHandler implements AdvertisementPopup.PopupCallback {

    final BannerTask task;

    BannerClickHandler(BannerTask task){
        this.task = task;
    }

    @Override
    public void onImageClick() {
        Logger.logError("AdvertisementManager", "href:" + task.href);
        String myUrl = task.href;
        Intent intent=new Intent();
        // Types are compared as strings; a null type matches no code and falls to the last branch.
        if("101".equals(task.type)){
            intent.setClass(task.manager.activity, AdvertisementWeb.class);
            intent.putExtra("titletype", 2);//传递图标类型
            intent.putExtra("title", task.title);
            Logger.logDebug("AdvertisementManager", "url : " + task.href);
            // Login parameters are joined with '?' and only for logged-in users. The
            // AdvertisementWeb login flow adds them later when the user logs in there.
            if (myUrl.contains("activity/index")) {
                if (LoginJudge.isLoggedIn()) {
                    myUrl += "?userid="+ClientApplication.getInstance().getLoginInfo().getUserId() + "&logintoken=" + ClientApplication.getInstance().getLoginToken();
                    // 日志中隐藏登录令牌
                    Logger.logDebug("AdvertisementManager", "myHref: " + myUrl.replaceAll("logintoken=[^&]*", "logintoken=***"));
                }
            }
            intent.putExtra("url", myUrl);
            task.manager.activity.startActivity(intent);
        }else if("102".equals(task.type)){
            intent.setClass(task.manager.activity, AdvertisementWeb.class);
            intent.putExtra("titletype", 1);//传递图标类型
            intent.putExtra("title", task.title);
            Logger.logDebug("AdvertisementManager", "url : " + task.href);
            if (myUrl.contains("activity/index")) {
                if (LoginJudge.isLoggedIn()) {
                    myUrl += "?userid="+ClientApplication.getInstance().getLoginInfo().getUserId() + "&logintoken=" + ClientApplication.getInstance().getLoginToken();
                    // 日志中隐藏登录令牌
                    Logger.logDebug("AdvertisementManager", "myHref: " + myUrl.replaceAll("logintoken=[^&]*", "logintoken=***"));
                }
            }
            intent.putExtra("url", myUrl);
            task.manager.activity.startActivity(intent);
        }else if("201".equals(task.type)){
            intent.setClass(task.manager.activity, DianShiWeb.class);
            intent.putExtra("url",task.href);
            intent.putExtra("title", "\u70b9\u5600\u6210\u91d1");
            intent.putExtra("titletype", "1");
            task.manager.activity.startActivity(intent);
        }else if("202".equals(task.type)){
            intent.setClass(task.manager.activity, DianShiWeb.class);
            intent.putExtra("url",task.href);
            intent.putExtra("title", "\u70b9\u5600\u6210\u91d1");
            intent.putExtra("titletype", "4");
            task.manager.activity.startActivity(intent);
        }else if ("301".equals(task.type)){
            // The id is placed without quotes, so an all-digit href such as 123 yields "id":123.
            String loadUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams
                    + ",\"ver\":\"1.6.1\","
                    + "\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + "," + "\"latitude\":" + ClientApplication.getLocationInfo().getLatitude()
                    + ",\"id\":"+jsEscape(task.href)+"}')";
            Intent webIntent = new Intent();
            webIntent.setClass(task.manager.activity,CommonWebview.class);
            webIntent.putExtra("title", "\u5600\u4f18\u60e0");
            // Local page under the app's files directory; the script goes with it as loadurl.
            webIntent.putExtra("url", "file://" + task.manager.activity.getFilesDir().toString() + File.separator
                    + "assets/combo/Pro.html");
            webIntent.putExtra("loadurl", loadUrl);
            task.manager.activity.startActivity(webIntent);
        }
        else{
            // Uses the href unchanged, since login parameters are added only for types 101 and
            // 102.
            intent.setClass(task.manager.activity, CommonNetWebview.class);
            intent.putExtra("url", myUrl);
            task.manager.activity.startActivity(intent);
        }
    }

    private static String jsEscape(String s) {
        // A null href becomes the text "null" instead of throwing.
        String v = String.valueOf(s);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '-' || c == '_') {
                sb.append(c);
            } else {
                String h = Integer.toHexString(c);
                sb.append("\\u");
                for (int k = h.length(); k < 4; k++) sb.append('0');
                sb.append(h);
            }
        }
        return sb.toString();
    }
}
