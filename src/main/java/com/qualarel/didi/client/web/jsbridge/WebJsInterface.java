/*
 * Serves the violation-query and car pages as their JavaScript bridge. Each @JavascriptInterface
 * method takes a JSON string from the page, builds javascript:set(...) and related calls from the
 * shared request parameters, location and user id, then opens or finishes activities through
 * context. context must be an Activity, and for gotoQuery a Vialotion. Bridge methods run on a
 * WebView background thread, so onJsLoad posts small Runnable tasks to the UI thread to close the
 * loading popup, show text, offer a query retry, log out or open a url. gotoEdit and gotoFoul
 * share editPending, so the first gotoFoul after an edit does not reopen the query page.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.my.order.OrderRequest;
import com.qualarel.didi.client.appmode.tabhome.LocalFileStore;
import com.qualarel.didi.client.common.cityselection.CitySelectList;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.listener.ResultListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.modelselection.CarSelectList;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.web.js.WebInterface;
import com.qualarel.didi.client.web.webview.DiDiIndex;
import com.qualarel.didi.client.web.webview.Vialotion;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJsInterface extends ComboJsInterface implements WebInterface {

    /**
     * Request code that gotoEdit passes to startActivityForResult.
     */
    public static final int DEL_REQUE_CODE = 100;
    /**
     * gotoEdit raises this and the next gotoFoul clears it. While it is set, gotoFoul builds its
     * Intent but does not start it.
     */
    private boolean editPending = false;

    /**
     * Holds the latest OrderRequest from queryViolation, and each call replaces it.
     */
    private OrderRequest queryTask;

    public WebJsInterface(Context context, View progressView, View.OnClickListener clickListener, ResultListener listener) {
        super(context, progressView, clickListener, listener);
    }

    @JavascriptInterface
    public void getBrand(String strInput) {
        // strInput is ignored, and the pick comes back as an activity result with request code 10.
        Intent intent = new Intent();
        intent.setClass(context, CarSelectList.class);
        ((Activity) context).startActivityForResult(intent, 10);
    }

    @JavascriptInterface
    public void getCity(String strInput) {
        Intent intent = new Intent();
        intent.setClass(context, CitySelectList.class);
        // Request code 11 tells the city pick apart from the brand pick, which uses 10.
        intent.putExtra("only_show_city", true);
        ((Activity) context).startActivityForResult(intent, 11);
    }

    @JavascriptInterface
    public void jumpCarList(String str) {
        // When logged in, the car chosen in the page is copied from data into the stored login
        // info and saved. A guest skips that step, but the activity still returns its result and
        // finishes.
        if (LoginJudge.isLoggedIn()) {
            try {
                MemberModel mloginInfo = ClientApplication.getInstance().getLoginInfo();
                // str must be a JSON object with a data object holding brandid, brandname,
                // modelid, modelname, detailid and detailname. A parse error is only printed, and
                // the method goes on to finish.
                JsonWrapper jsonObject = new JsonWrapper(new JSONObject(str));
                JsonWrapper data = new JsonWrapper(jsonObject.getObject("data"));
                mloginInfo.setBrandId(data.getString("brandid"));
                mloginInfo.setBrandname(data.getString("brandname"));
                mloginInfo.setModelId(data.getString("modelid"));
                mloginInfo.setModelName(data.getString("modelname"));
                mloginInfo.setDetailId(data.getString("detailid"));
                mloginInfo.setDetailName(data.getString("detailname"));
                ClientApplication.getInstance().saveLoginInfo(mloginInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The set call travels back under the loadUrl extra of the activity result, so the caller
        // receives it after finish.
        String set = "javascript:set('{\"host\":"+ ApiConfig.commonParams
                +",\"ver\":\"1.6.1\",\"longitude\":"+ ClientApplication.getLocationInfo().getLongitude()
                +",\"latitude\":"+ ClientApplication.getLocationInfo().getLatitude()
                +",\"userid\":"+ClientApplication.getInstance().getLoginInfo().getUserId()+"}')";
        ((Activity) context).setResult(Activity.RESULT_OK, new Intent().putExtra("loadUrl", set));
        ((Activity) context).finish();
        DiDiIndex.setCarOnResume = true;
        DebugLog.logDebug("JsInterfaceImpl", "js jumpCarList:" + str);
    }

    @JavascriptInterface
    public void getState(String strInput) {
    }

    @JavascriptInterface
    public void jumpUrl(String strInput) {
        // strInput carries state, info and the query fields that are later handed on to setData.
        DebugLog.logDebug("weizhangchaxun", "---------jsonstr-" + strInput);
        try {
            JsonWrapper jsonObject = new JsonWrapper(new JSONObject(strInput));
            // A state of "0" only shows the info text and keeps this page open. Any other state,
            // including a missing one, opens FoulNotes in Vialotion and finishes this activity.
            if ("0".equals(jsonObject.getString("state"))) {
                showToast(context, jsonObject.getString("info"));
            } else {
                // For a guest, the raw JSON followed by a comma is written to
                // LocalFileStore.FILE_NAME before the page is opened.
                if (!LoginJudge.isLoggedIn()) {
                    LocalFileStore fr = new LocalFileStore(context);
                    fr.writeFile(LocalFileStore.FILE_NAME, strInput + ",");
                }
                String personalUrl = "";
                String loadUrl = "";
                try {
                    JSONObject oldJson = new JSONObject(strInput);
                    JsonWrapper json = new JsonWrapper(new JSONObject(strInput));
                    // userId stays "0" for a guest, so the set call then carries "userid":0.
                    String userId = "0";
                    if (LoginJudge.isLoggedIn()) {
                        oldJson.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
                        userId = ClientApplication.getInstance().getLoginInfo().getUserId();
                    }
                    personalUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams + "," +
                            "\"ver\":\"1.6.1\"," + "\"longitude\":" + ClientApplication.getInstance().getLocationInfo().getLongitude() + "," +
                            "\"latitude\":" + ClientApplication.getInstance().getLocationInfo().getLatitude() + "," + "\"userid\":" + userId + "}')";
                    // strInput is placed between single quotes as is. It must hold no unescaped
                    // single quote if setData is to receive it whole.
                    loadUrl = "javascript:setData('" + strInput + "')";
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                DebugLog.logDebug("JsInterfaceImpl", strInput);
                DebugLog.logDebug("JsInterfaceImpl", personalUrl);
                DebugLog.logDebug("JsInterfaceImpl", loadUrl);

                // Vialotion gets FoulNotes.html and two scripts: personalUrl with the common set
                // call, and loadurl with setData carrying the page's JSON.
                Intent intent = new Intent();
                intent.setClass(context, Vialotion.class);
                intent.putExtra("title", "违章查询");
                intent.putExtra("url", "file://" + context.getFilesDir().toString() + File.separator + "assets/Foul/FoulNotes.html");
                intent.putExtra("loadurl", loadUrl);
                intent.putExtra("personalUrl", personalUrl);
                intent.putExtra("wztx", true);
                context.startActivity(intent);
                // 退出web---》activity
                ((Activity) context).finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void gotoFoul(String str) {
        // loadUrl ends up empty when str is not JSON. The Intent is still built and, unless
        // editPending is set, started.
        String loadUrl;
        String personalUrl = "";
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(str));

            // A guest gets userid 0 in the set call.
            String userId = "0";
            if (LoginJudge.isLoggedIn()) {
                userId = ClientApplication.getInstance().getLoginInfo().getUserId();
            }

            personalUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams + "," +
                    "\"ver\":\"1.6.1\"," + "\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + "," +
                    "\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + "," + "\"userid\":" + userId + "}')";
            if (LoginJudge.isLoggedIn()) {
                userId = ClientApplication.getInstance().getLoginInfo().getUserId();
            }

            // For example, str {"a":1} gives javascript:setData('{"a":1}').
            loadUrl = "javascript:setData('" + str + "')";
        } catch (JSONException e) {
            e.printStackTrace();
            loadUrl = "";
        }

        DebugLog.logDebug("JsInterfaceImpl", str);
        DebugLog.logDebug("JsInterfaceImpl", personalUrl);
        DebugLog.logDebug("JsInterfaceImpl", loadUrl);

        Intent intent = new Intent();
        intent.setClass(context, Vialotion.class);
        intent.putExtra("title", "违章查询");
        intent.putExtra("url", "file://" + context.getFilesDir().toString() + File.separator + "assets/Foul/FoulNotes.html");
        intent.putExtra("loadurl", loadUrl);
        intent.putExtra("personalUrl", personalUrl);
        intent.putExtra("wztx", true);
        // returning from the edit page must not open the query page again
        if (!editPending) {
            context.startActivity(intent);
        } else {
            // Clearing the flag here means only the first gotoFoul after gotoEdit is skipped, and
            // the next call opens the page again.
            editPending = false;
        }
    }

    @JavascriptInterface
    public void gotoAddCar(String str) {
        String userId = "0";
        if (LoginJudge.isLoggedIn()) {
            userId = ClientApplication.getInstance().getLoginInfo().getUserId();
        }
        // Only this set call adds "action_type":"1". AddCar.html is the same page that gotoEdit
        // opens.
        String set = "javascript:set('{\"host\":" + ApiConfig.commonParams + "," +
                "\"ver\":\"1.6.1\"," + "\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + "," +
                "\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + "," + "\"userid\":" + userId + ",\"action_type\":\"1\"}')";
        Intent intent = new Intent();
        intent.setClass(context, Vialotion.class);
        intent.putExtra("title", "添加车辆");
        intent.putExtra("url", "file://" + context.getFilesDir().toString() + File.separator + "assets/Foul/AddCar.html");
        intent.putExtra("loadurl", set);
        DebugLog.logDebug("JsInterfaceImpl", set);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoEdit(String str) {
        DebugLog.logDebug("JsInterfaceImpl", "编辑车辆:" + str);
        String userId = "0";
        if (LoginJudge.isLoggedIn()) {
            userId = ClientApplication.getInstance().getLoginInfo().getUserId();
        }
        // The common set call goes under personalUrl and editInfo(str) under loadurl, the same two
        // extras gotoFoul uses for FoulNotes.
        String init = "javascript:set('{\"host\":" + ApiConfig.commonParams + "," +
                "\"ver\":\"1.6.1\"," + "\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + "," +
                "\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + "," + "\"userid\":" + userId + "}')";
        // str sits inside single quotes unchanged, so an unescaped single quote in it would end
        // the JavaScript string early.
        String editInfo = "javascript:editInfo('" + str + "')";

        Intent intent = new Intent();
        intent.setClass(context, Vialotion.class);
        intent.putExtra("title", "编辑车辆");
        intent.putExtra("url", "file://" + context.getFilesDir().toString() + File.separator + "assets/Foul/AddCar.html");
        intent.putExtra("personalUrl", init);
        intent.putExtra("loadurl", editInfo);
        DebugLog.logDebug("JsInterfaceImpl", editInfo);
        ((Activity) context).startActivityForResult(intent, DEL_REQUE_CODE);
        // The flag is raised after the launch, so the next gotoFoul call skips its startActivity
        // once.
        editPending = true;
    }

    @JavascriptInterface
    public void gotoQuery(String str) {

        DebugLog.logDebug("weizhangchaxun", "点击前往咨询" + str);
        // A guest is sent to login instead of SeekHelp. Both paths set the Vialotion reload flag,
        // so context must be a Vialotion or the cast throws ClassCastException.
        if (LoginJudge.isLoggedIn()) {
            String userId = ClientApplication.getInstance().getLoginInfo().getUserId();
            String set = "javascript:set('{\"host\":" + ApiConfig.commonParams + "," +
                    "\"ver\":\"1.6.1\"," + "\"longitude\":" + ClientApplication.getInstance().getLocationInfo().getLongitude() + "," +
                    "\"latitude\":" + ClientApplication.getInstance().getLocationInfo().getLatitude() + "," + "\"userid\":" + userId + "}')";
            Intent intent = new Intent();
            intent.setClass(context, Vialotion.class);
            intent.putExtra("title", "违章咨询");
            intent.putExtra("url", "file://" + context.getFilesDir().toString() + File.separator + "assets/Foul/SeekHelp.html");
            intent.putExtra("loadurl", set);
            DebugLog.logDebug("JsInterfaceImpl", set);
            ((Vialotion) context).setReloadPending(true);
            context.startActivity(intent);
        } else {
            IntentHelper.openLogin(context);
            ((Vialotion) context).setReloadPending(true);
        }
    }

    @Override
    @JavascriptInterface
    public void onJsLoad(String str) {
        // str must be a JSON object with status and, optionally, has_addcar. Each check below is
        // separate, so has_addcar "1" adds a retry dialog on top of whatever the status triggered.
        DebugLog.logDebug("JsInterfaceImpl", "------onJsLoad--" + str);

        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(str));

            // Status 0 hides the popup and shows info, -3 stops the animation, -1 logs out, 1
            // dismisses after a pause and -2 opens the url. Any other value posts nothing.
            if ("0".equals(json.getString("status"))) {
                ((Activity) context).runOnUiThread(new HideLoadingAndShowInfoTask(this, json));
            }

            if ("-3".equals(json.getString("status"))) {
                ((Activity) context).runOnUiThread(new HideLoadingTask(this));
            }

            // For example, {"status":"0","has_addcar":"1"} posts HideLoadingAndShowInfoTask and
            // then ConfirmRetryDialogTask.
            if ("1".equals(json.getString("has_addcar"))) {
                ((Activity) context).runOnUiThread(new ConfirmRetryDialogTask(this, json));
            }

            // 自动登陆失效
            if ("-1".equals(json.getString("status"))) {
                ((Activity) context).runOnUiThread(new LoginExpiredTask(this));
            }

            if ("1".equals(json.getString("status"))) {
                try {
                    // The 500 ms sleep blocks the calling bridge thread, not the UI thread, before
                    // the dismiss is posted. If the thread is interrupted, the dismiss is skipped.
                    Thread.sleep(500);
                    ((Activity) context).runOnUiThread(new DismissLoadingTask(this));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if ("-2".equals(json.getString("status"))) {
                ((Activity) context).runOnUiThread(new OpenUrlTask(this, json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * ConfirmRetryListener calls this with fields from the page's JSON, and the reply goes to
     * QueryResponseCallback, which toasts its info.
     */
    final void queryViolation(String brandid, String modelid, String city, String hphm, String classno, String engineno) {
        queryTask = new OrderRequest(new QueryResponseCallback(this));
        HashMap<String, String> queryParams = new HashMap<String, String>();
        // A field that getString returns as null is stored as a null value, which HashMap allows.
        queryParams.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        queryParams.put("brandid", brandid);
        queryParams.put("modelid", modelid);
        queryParams.put("city", city);
        queryParams.put("hphm", hphm);
        queryParams.put("classno", classno);
        queryParams.put("engineno", engineno);
        // setActivity is called before request, so the request already has the Activity when it
        // starts.
        queryTask.setActivity((Activity) context);
        queryTask.request(queryParams, true);
    }

    /**
     * The context field drives runOnUiThread, while the parameter is the one the toast uses.
     * jumpUrl passes the same context for both.
     */
    private void showToast(Context context, String content) {
        ((Activity) this.context).runOnUiThread(new ToastMessageTask(this, context, content));
    }
}
