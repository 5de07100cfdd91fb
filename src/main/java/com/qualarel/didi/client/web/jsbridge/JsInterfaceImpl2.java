/*
 * Bridge methods a web page calls through the WebView JavaScript interface to open shop pages,
 * pick photos and share content. gotoSdp reads a JSON string and chooses which web activity to
 * start, with what URL and title type. When it builds a script for the local brand page,
 * brandIdLiteral makes the brand id safe to embed. gotoCamera stores the page's callback name,
 * start index and upload type on the hosting DianDiChengJin activity, then shows a photo picker on
 * the UI thread. byPassword decodes share text and hands it to ShareRunnable on the UI thread.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.PhotoPickerPopup;
import com.qualarel.didi.client.web.jsbridge.JsApi;
import com.qualarel.didi.client.web.webview.DianDiChengJin;
import com.qualarel.didi.client.web.webview.DianShiWeb;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JsInterfaceImpl2 extends ShareJsInterface implements JsApi {
    /**
     * Set on the UI thread by gotoCamera and replaced on each call, so it only refers to the
     * latest picker.
     */
    private PhotoPickerPopup photoPopup;

    public JsInterfaceImpl2(Context ctx, View node, View.OnClickListener backEvent, com.qualarel.didi.client.common.listener.ResultListener resultListener) {
        super(ctx, node, backEvent, resultListener);
    }


    /**
     * Expects JSON with url, jump, brandid and, when url is empty, type; every route starts its
     * activity from the inherited context.
     */
    @JavascriptInterface
    public void gotoSdp(String jsonstr) {
        Logger.logDebug("JsInterfaceImpl", "jsonstr:" + jsonstr);
        String url = "";
        JsonWrapper jb = null;
        String jump = "";
        String brandId = "";
        try {
            jb = new JsonWrapper(new JSONObject(jsonstr));
            url = jb.getString("url");
            jump = jb.getString("jump");
            brandId = jb.getString("brandid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        String titleType = "0";
        // An empty url means the page asks by type: type "1" opens the distribution page (title
        // type 1), and type "2" opens either the local brand page (jump "1") or the boss page
        // (title type 4).
        if ("".equals(url)) {
            if ("1".equals(jb.getString("type"))) {
                titleType = "1";
                intent.setClass(this.context, DianShiWeb.class);
                url = "http://www.shop.example/sdp/distribution/index?userid=" + ClientApplication.getInstance().getLoginInfo().getUserId() + "&isapp=1";
            } else if ("2".equals(jb.getString("type"))) {
                if ("1".equals(jump)) {
                    titleType = "0";
                    // The brand page is read from the app's private files directory, not from the
                    // APK's assets.
                    url = "file://" + this.context.getFilesDir().toString() + File.separator + "assets/sdp/brand.html";
                    String s_longitude = ClientApplication.getLocationInfo().getLongitude() + "";
                    String s_latitude = ClientApplication.getLocationInfo().getLatitude() + "";
                    // script handing location and brand to the local brand page
                    String loadurl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" + s_longitude + ",\"latitude\":" + s_latitude + ",\"brandid\":" + brandIdLiteral(brandId) + ",\"userid\":" + ClientApplication.getInstance().getLoginInfo().getUserId() + "}')";
                    // DianDiChengJin receives the set(...) script alongside the file URL, so the
                    // page can get location, brand and user.
                    intent.putExtra("loadurl", loadurl);
                    intent.setClass(this.context, DianDiChengJin.class);
                } else {
                    intent.setClass(this.context, DianShiWeb.class);
                    titleType = "4";
                    url = "http://www.shop.example/sdp/boss/index?userid=" + ClientApplication.getInstance().getLoginInfo().getUserId() + "&isapp=1";
                }
            }
        } else if (url.contains("/sdp/circle/myPurchase")) {
            titleType = "5";
            intent.setClass(this.context, DianShiWeb.class);
        } else if (url.contains("/sdp/boss/index")) {
            titleType = "6";
            intent.setClass(this.context, DianShiWeb.class);
        } else {
            intent.setClass(this.context, DianShiWeb.class);
            titleType = "3";
        }
        // Every route shares this title; titletype tells the activity which variant it is showing.
        intent.putExtra("title", "点嘀成金");
        intent.putExtra("url", url);
        intent.putExtra("titletype", titleType);
        this.context.startActivity(intent);
    }

    private static String brandIdLiteral(String value) {
        if (value == null) {
            value = "";
        }
        if (value.matches("\\d+")) {
            return value;
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\\\u%04x", (int) c));
            }
        }
        return sb.append('"').toString();
    }

    /**
     * An empty num means one picture. A non-numeric num, or a context that is not a
     * DianDiChengJin, is caught by the generic catch, and no picker is shown.
     */
    @JavascriptInterface
    public void gotoCamera(String jsonstr) {
        try {
            JsonWrapper jb = new JsonWrapper(new JSONObject(jsonstr));
            String callBack = jb.getString("callback");
            String index = jb.getString("index");
            String num = jb.getString("num");
            String uploadtype = jb.getString("cut");
            int picNum = 1;
            if (!"".equals(num)) {
                picNum = Integer.valueOf(num).intValue();
            }
            // The callback, index and upload type are stored before the picker appears, so they
            // are already set when a picked photo comes back.
            Logger.logDebug("JsInterfaceImpl", "callBack:" + callBack);
            ((DianDiChengJin) this.context).setCallbackName(callBack);
            ((DianDiChengJin) this.context).setStartIndex(index);
            ((DianDiChengJin) this.context).setUploadType(uploadtype);
            // the popup is a view: it is built and shown on the UI thread, not the page's bridge thread
            final int pictureCount = picNum;
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The picker is anchored to the activity's topLayout view.
                    photoPopup = PhotoPickerPopup.create(context, 0, ((Activity) context).findViewById(R.id.topLayout), pictureCount);
                    photoPopup.show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title and desc are URL-decoded, so '+' becomes a space and %XX becomes its character; url
     * and pic are passed unchanged.
     */
    @Override
    public void byPassword(String jsonstr) {
        Logger.logDebug("JsInterfaceImpl", "jsonstr:" + jsonstr);
        try {
            JsonWrapper jb = new JsonWrapper(new JSONObject(jsonstr));
            String title = jb.getString("title");
            String url = jb.getString("url");
            title = URLDecoder.decode(title, "UTF-8");
            String picUrl = jb.getString("pic");
            String desc = jb.getString("desc");
            ((Activity) this.context).runOnUiThread(new ShareRunnable(this, title, URLDecoder.decode(desc, "UTF-8"), url, picUrl));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
