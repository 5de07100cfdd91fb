/*
 * Bridges page JavaScript calls into native UI work. Each @JavascriptInterface method parses its
 * JSON argument and posts a Runnable task to the Activity's UI thread, because the WebView invokes
 * these methods off that thread. Every task receives this object as owner and shares its single
 * loading popup, context and top bar view. onJsStart shows the popup, onJsLoad picks a task by its
 * status string, and send shows a toast. The context must be an Activity, since each posting call
 * casts it.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.listener.ResultListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.NoticePopupWindow;
import com.qualarel.didi.client.web.core.WebJsInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class ComboJsInterface implements WebJsInterface {
    public static final String tag = "JsInterfaceImpl";
    Context context;
    public View topBarLayout;
    public NoticePopupWindow gPopupLoading;
    private ResultListener callback;

    public ComboJsInterface(Context context, View topBarLayout, View.OnClickListener onClick, ResultListener resultCallback) {
        this.context = context;
        this.callback = resultCallback;
        // The popup is created once here with the loading text and the click listener; every task
        // reuses this instance unless setgPopupLoading replaces it.
        gPopupLoading = new NoticePopupWindow(this.context, onClick, context.getString(R.string.loading));
        this.topBarLayout = topBarLayout;
    }

    public NoticePopupWindow getgPopupLoading() {
        return gPopupLoading;
    }

    public void setgPopupLoading(NoticePopupWindow gPopupLoading) {
        this.gPopupLoading = gPopupLoading;
    }

    /**
     * 网页脚本就绪时通知回调
     */
    @JavascriptInterface
    public void onJsReady(String params) {
        Logger.logDebug(tag, "jsready");
        // A null callback is allowed; the ready signal is then only logged.
        if (callback != null) callback.onStart();
    }

    /**
     * 显示加载页
     */
    @JavascriptInterface
    public void onJsStart(String params) {
        Logger.logDebug(tag, "------onJsStart--" + params);
        try {
            new JsonWrapper(new JSONObject(params));
            ((Activity) context).runOnUiThread(new ShowLoadingTask(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据status处理加载页
     */
    @JavascriptInterface
    public void onJsLoad(String params) {
        Logger.logDebug(tag, "------onJsLoad--" + params);
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(params));
            // Each status check is independent; only 0, -3, -1, 1 and -2 post a task, and any
            // other status does nothing.
            if ("0".equals(json.getString("status"))) {
                ((Activity) context).runOnUiThread(new HideLoadingAndToastTask(this, json));
            }
            if ("-3".equals(json.getString("status"))) {
                ((Activity) context).runOnUiThread(new CancelLoadingTask(this));
            }
            if ("-1".equals(json.getString("status"))) {
                ((Activity) context).runOnUiThread(new ForceReloginTask(this));
            }
            if ("1".equals(json.getString("status"))) {
                try {
                    // Status 1 waits 500 ms on the calling bridge thread before posting the hide
                    // task; an interrupt skips the hide entirely.
                    Thread.sleep(500);
                    ((Activity) context).runOnUiThread(new HideLoadingTask2(this));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            if ("-2".equals(json.getString("status"))) {
                ((Activity) context).runOnUiThread(new OpenUrlTask2(this, json));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the JSON and shows its msg field as a toast on the UI thread; malformed JSON is only
     * printed.
     */
    @JavascriptInterface
    public void send(String params) {
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(params));
            ((Activity) context).runOnUiThread(new ShowToastTask(this, json));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 内部调试
     */
    public void debug(String strMsg) {
        Logger.logDebug(context.getClass().getName(), strMsg);
    }

}
