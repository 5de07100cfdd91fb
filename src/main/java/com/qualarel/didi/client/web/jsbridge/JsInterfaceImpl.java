/*
 * Exposes methods that page JavaScript calls through the WebView bridge. Most of them take a JSON
 * string, parse it with JsonWrapper, and then start an activity, send a request, or show a menu or
 * dialog. Most methods cast the inherited context to Activity, so the bridge must be created with
 * an Activity. Results come back through callback objects built with this, or through the hosting
 * activity's results for request codes 2 and 5. The latest share menu is kept in shareManager,
 * which showShare, getShareManager and shareManagerDismiss all share.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantNavigate;
import com.qualarel.didi.client.appmode.my.my.PersonalAddShippingAddress;
import com.qualarel.didi.client.appmode.my.my.PersonalAddressManagement;
import com.qualarel.didi.client.appmode.my.order.OrderRequest;
import com.qualarel.didi.client.appmode.my.purse.MyPurseApiClient;
import com.qualarel.didi.client.appmode.my.purse.PersonMyChange;
import com.qualarel.didi.client.appmode.my.purse.PersonMyDK;
import com.qualarel.didi.client.appmode.my.purse.PersonMyMt;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.listener.ResultListener;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.share.ShareWechat;
import com.qualarel.didi.client.common.share.ShareWechatMoments;
import com.qualarel.didi.client.common.utils.DialogFactory;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.NoticePopupWindow;
import com.qualarel.didi.client.js.JsInterface;
import com.qualarel.didi.client.web.webview.CommonWebview;
import com.qualarel.didi.payment.pay.contract.PayCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge object for the pages. context, topBarLayout and gPopupLoading are fields inherited from
 * ComboJsInterface.
 */
public class JsInterfaceImpl extends ComboJsInterface implements JsInterface {

    /**
     * Replaced by a new OrderRequest on every submit, so it only refers to the latest order
     * request.
     */
    private OrderRequest orderRequest;
    /**
     * Null until showShare runs for the first time, and replaced on each later share.
     */
    private ShareManager shareManager;
    /**
     * Built eagerly with this, so the pay result listener can reach the bridge.
     */
    PayCallback payCallback = new PayResultListener(this);

    /**
     * All arguments go straight to ComboJsInterface, which owns the context and top bar used by
     * the methods below.
     */
    public JsInterfaceImpl(Context context, View topBarLayout, View.OnClickListener loadingLoadCallback, ResultListener javaCallJsCallback) {
        super(context, topBarLayout, loadingLoadCallback, javaCallJsCallback);
    }

    /**
     * 提交订单
     */
    @JavascriptInterface
    public void gotoSubmit(String control) {
        // A user who is not logged in is sent to the login screen and nothing is submitted. The
        // page gets no reply.
        if (!LoginJudge.isLoggedIn()) {
            IntentHelper.openLogin(this.context);
        } else {
            // Defaults used if parsing fails part way: the fields read before the failure keep
            // their values and the rest keep these, and submitOrder still runs.
            String id = "";
            String userid = "";
            int num = 0;
            String redpacket_id = "";
            String useraddress_id = "";

            Logger.logDebug("JsInterfaceImpl", "0");
            try {
                JSONObject jsonObject = new JSONObject(control);
                JsonWrapper wrapper = new JsonWrapper(jsonObject);
                Logger.logDebug("JsInterfaceImpl", "gotoSubmit jsonstr:" + control);
                id = wrapper.getString("");
                userid = wrapper.getString("userid");
                // num is read as an int, while the other fields are kept as strings.
                num = wrapper.getInt("num");
                redpacket_id = wrapper.getString("redpacket_id");
                useraddress_id = wrapper.getString("useraddress_id");

                Logger.logDebug("JsInterfaceImpl", "userid" + userid);
                Logger.logDebug("JsInterfaceImpl", "gotoSubmit id:" + id);
                Logger.logDebug("JsInterfaceImpl", "gotoSubmit num:" + num);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.logDebug("JsInterfaceImpl", id);
            // The userid read from the page is not passed on. submitOrder takes the user id from
            // the stored login info instead.
            submitOrder(id, num, redpacket_id, useraddress_id);

        }

    }

    private void submitOrder(String id, int num, String redpacket_id, String useraddress_id) {
        // Each submit gets a new request whose result goes to an OrderSubmitCallback tied to this
        // bridge.
        orderRequest = new OrderRequest(new OrderSubmitCallback(this));
        Map<String, String> params = new HashMap<>();
        Logger.logDebug("JsInterfaceImpl", "getRequest:" + id);
        Logger.logDebug("JsInterfaceImpl", "getRequest:" + ClientApplication.getInstance().getLoginInfo().getUserId());
        Logger.logDebug("JsInterfaceImpl", "getRequest:" + num);
        params.put("", id);
        // The user id comes from the app's login info, not from the page's JSON.
        params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        // The count is sent as text, for example 3 becomes "3".
        params.put("num", String.valueOf(num));
        params.put("redpacket_id", redpacket_id);
        params.put("useraddress_id", useraddress_id);
        // The request needs an Activity, so a context that is not one fails here with
        // ClassCastException.
        orderRequest.setActivity((Activity) context);
        orderRequest.submitOrder(params, true);
    }

    /**
     * 前往余额
     */
    @JavascriptInterface
    public void gotoBalance(String control) {
        // The control argument is ignored, and the balance screen opens with no extras.
        Intent intent = new Intent(context, PersonMyChange.class);
        context.startActivity(intent);

    }

    /**
     * 前往 DK 页面
     */
    @JavascriptInterface
    public void gotoDk(String control) {
        Intent intent = new Intent(context, PersonMyDK.class);
        context.startActivity(intent);
    }

    /**
     * 前往 MT 页面
     */
    @JavascriptInterface
    public void gotoMt(String control) {
        Intent intent = new Intent(context, PersonMyMt.class);
        context.startActivity(intent);
    }

    /**
     * 确认充值
     */
    @JavascriptInterface
    public void ConfirmRecharge(String control) {
        // Parses amount and payid from the page and sends a recharge request. The answer goes to a
        // PayOrderCallback. Bad JSON means no request is sent.
        Logger.logDebug("JsInterfaceImpl", "" + control);
        try {
            JSONObject jsonObject = new JSONObject(control);
            JsonWrapper wrapper = new JsonWrapper(jsonObject);
            final MyPurseApiClient payOrderClient = new MyPurseApiClient(new PayOrderCallback(this));
            HashMap<String, String> params = new HashMap<>();
            params.put("amount", wrapper.getString("amount"));
            // As with orders, the user id comes from the login info.
            params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
            params.put("payid", wrapper.getString("payid"));
            Logger.logDebug("JsInterfaceImpl", "" + params);
            payOrderClient.setActivity((Activity) context);
            payOrderClient.setLoadingMessage("正在启动支付");
            payOrderClient.submitDkRecharge(params, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the interface access to the inherited loading popup.
     */
    @Override
    public NoticePopupWindow getgPopupLoading() {
        return gPopupLoading;
    }

    /**
     * 跳转到更多服务
     */
    @JavascriptInterface
    public void gotoMore(String control) {
        Logger.logDebug("JsInterfaceImpl", "" + control);
        try {
            JSONObject jsonObject = new JSONObject(control);
            JsonWrapper wrapper = new JsonWrapper(jsonObject);
            String loadUrl = "";
            // The script text starts with the shared ApiConfig.commonParams and then adds version,
            // location, mid and type, closing with }') .
            loadUrl += ApiConfig.commonParams;
            // mid and type are inserted without quotes, so they become raw JSON values. With mid
            // "12" and type "2" the text ends ,"mid":12,"type":2}') . Location comes from the
            // app's current location info.
            loadUrl += ",\"ver\":\"" + "1.6.1" + "\",\"longitude\":" + (String.valueOf(ClientApplication.getInstance().getLocationInfo().getLongitude())) + ",\"latitude\":" + (String.valueOf(ClientApplication.getInstance().getLocationInfo().getLatitude())) + ",\"mid\":" + wrapper.getString("mid") + ",\"type\":" + wrapper.getString("type") + "}'" + ")";

            Intent intent = new Intent();
            intent.setClass(context, CommonWebview.class);
            if ("1".equals(wrapper.getString("type"))) {
                intent.putExtra("title", "");
            } else if ("2".equals(wrapper.getString("type"))) {
                intent.putExtra("title", "");
            } else {
                intent.putExtra("title", "");
            }
            // The page is loaded from the app's private files directory, not from the packaged
            // assets.
            intent.putExtra("url", "file://" + context.getFilesDir().toString() + File.separator + "assets/merchant/Serviceitem.html");
            // The script built above goes with the page URL as the loadurl extra.
            intent.putExtra("loadurl", loadUrl);
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回所选红包并关闭当前页
     */
    @JavascriptInterface
    public void addRedpacket(String control) {
        // Returns the chosen red packet to the activity that opened this page, then closes the
        // page. That activity is the one show_redpacket starts with request code 2.
        Logger.logDebug("devuser", "---:" + control);
        try {
            JSONObject jsonObject = new JSONObject(control);
            JsonWrapper wrapper = new JsonWrapper(jsonObject);
            String redpacket_id = wrapper.getString("redpacket_id");
            String num = wrapper.getString("num");
            // Only null becomes "0" here. An empty redpacket_id is passed back unchanged, unlike
            // in show_redpacket.
            if (redpacket_id == null) {
                redpacket_id = "0";
            }
            Intent intent = new Intent();
            intent.putExtra("", wrapper.getString(""));
            intent.putExtra("redpacket_id", redpacket_id);
            intent.putExtra("num", num);
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * 打开红包页面
     */
    @JavascriptInterface
    public void show_redpacket(String control) {
        // Builds a javascript:set('{...}') call for the red packet page. Values are inserted
        // unquoted, so userid "5" gives "userid":5.
        try {
            JSONObject jsonObject = new JSONObject(control);
            JsonWrapper wrapper = new JsonWrapper(jsonObject);
            String redpacket_id = wrapper.getString("redpacket_id");
            String num = wrapper.getString("num");
            Logger.logDebug("JsInterfaceImpl", "redpacket_id:" + redpacket_id);
            // A missing or empty id becomes "0", so the page always gets a numeric value.
            if (redpacket_id == null || "".equals(redpacket_id)) {
                redpacket_id = "0";
            }
            String loadUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams + "" + wrapper.getString("") + ",\"userid\":" + wrapper.getString("userid") + ",\"redpacket_id\":" + redpacket_id + ",\"num\":" + num + "}')";
            // Opened with request code 2, so the choice the page sends back through addRedpacket
            // reaches this activity's result handler.
            Intent intent = new Intent();
            intent.setClass(context, CommonWebview.class);
            intent.putExtra("url", "file://" + context.getFilesDir().toString() + File.separator + "assets/pay/redpacket.html");
            intent.putExtra("loadurl", loadUrl);
            Logger.logDebug("JsInterfaceImpl", loadUrl);
            ((Activity) context).startActivityForResult(intent, 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到导航
     */
    @JavascriptInterface
    public void gotoNavigation(String control) {
        // The control JSON is only logged. The merchant id comes from the hosting activity, which
        // must be a MerchantDetailWebView or the cast fails.
        Logger.logDebug("JsInterfaceImpl", "" + control);
        Intent intent = new Intent();
        intent.setClass(context, MerchantNavigate.class);
        intent.putExtra("mid", ((MerchantDetailWebView) context).getMerchantId());
        context.startActivity(intent);


    }

    /**
     * 跳转到车型列表
     */
    @JavascriptInterface
    public void gotoCarList(String control) {
        Logger.logDebug("JsInterfaceImpl", "前往车型列表" + control);
        try {
            JSONObject jsonObject = new JSONObject(control);
            JsonWrapper wrapper = new JsonWrapper(jsonObject);

            String suit_id = wrapper.getString("");
            String brand_id = wrapper.getString("");

            String loadUrl = "";
            // A non-empty suit_id picks the first branch, otherwise brand_id is used. Either way
            // the chosen value is appended right after the latitude and before }') .
            if (suit_id != null && !"".equals(suit_id)) {
                loadUrl += ApiConfig.commonParams;
                loadUrl += ",\"ver\":\"" + "1.6.1" + "\",\"longitude\":" + (String.valueOf(ClientApplication.getLocationInfo().getLongitude())) + ",\"latitude\":" + (String.valueOf(ClientApplication.getLocationInfo().getLatitude())) + "" + suit_id + "}'" + ")";

            } else {
                loadUrl += ApiConfig.commonParams;
                loadUrl += ",\"ver\":\"" + "1.6.1" + "\",\"longitude\":" + (String.valueOf(ClientApplication.getLocationInfo().getLongitude())) + ",\"latitude\":" + (String.valueOf(ClientApplication.getLocationInfo().getLatitude())) + "" + brand_id + "}'" + ")";
            }

            Intent intent = new Intent();
            intent.setClass(context, CommonWebview.class);
            // Unlike gotoMore, the title comes from a string resource.
            intent.putExtra("title", context.getResources().getString(R.string.cartype));
            intent.putExtra("url", "file://" + context.getFilesDir().toString() + File.separator + "assets/combo/SuitModels.html");
            intent.putExtra("loadurl", loadUrl);
            Logger.logDebug("JsInterfaceImpl", loadUrl);
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用分享
     */
    @JavascriptInterface
    public void gotoShare(final String control) {
        // the share menu is a view: it is built and shown on the UI thread, not the page's bridge thread
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShare(control);
            }
        });
    }

    /**
     * Makes a new ShareManager anchored to the top bar each time. If the JSON does not parse, the
     * manager is still stored but never shown.
     */
    final void showShare(String control) {
        Logger.logDebug("JsInterfaceImpl", "" + control);
        shareManager = new ShareManager((Activity) context,topBarLayout);
        try {
            JSONObject jsonObject = new JSONObject(control);
            JsonWrapper wrapper = new JsonWrapper(jsonObject);
            if (wrapper != null) {
                List shareItems = new ArrayList<>();
                // The menu offers exactly these two share targets, in this order.
                shareItems.add(new ShareWechat());
                shareItems.add(new ShareWechatMoments());
                shareManager.setShareItems(shareItems);
                // The page must supply title, desc, link and imgUrl, which go to the menu in that
                // order.
                shareManager.show(wrapper.getString("title"),wrapper.getString("desc"), wrapper.getString("link"), wrapper.getString("imgUrl"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转配送地址
     */
    @JavascriptInterface
    public void gotoUseraddress(String control) {
        // An existing useraddress_id opens the address list with that id selected (type 2, order
        // 1). Without one, the add-address form opens with type 2 only. Both use request code 5,
        // so the hosting activity gets the result either way.
        Logger.logDebug("JsInterfaceImpl", "" + control);
        Intent intent = new Intent();
        try {
            JSONObject jsonObject = new JSONObject(control);
            JsonWrapper wrapper = new JsonWrapper(jsonObject);
            String useraddress_id = wrapper.getString("useraddress_id");
            if (useraddress_id != null && !"".equals(useraddress_id)) {
                intent.setClass(context, PersonalAddressManagement.class);
                intent.putExtra("type", 2);
                intent.putExtra("order", 1);
                intent.putExtra("useraddress_id", useraddress_id);
                ((Activity) context).startActivityForResult(intent, 5);
            } else {
                intent.setClass(context, PersonalAddShippingAddress.class);
                intent.putExtra("type", 2);
                ((Activity) context).startActivityForResult(intent, 5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出地址确认框
     */
    @JavascriptInterface
    public void addressAlert(String control) {
        Logger.logDebug("JsInterfaceImpl", "" + control);
        try {
            JSONObject jsonObject = new JSONObject(control);
            JsonWrapper wrapper = new JsonWrapper(jsonObject);
            // Shows the page's msg in a message dialog, and AddressSelectListener handles the
            // user's choice.
            DialogFactory.createMessageDialog(context, wrapper.getString("msg"), "", "", new AddressSelectListener(this)).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if no share menu has been shown yet.
     */
    public ShareManager getShareManager() {
        return shareManager;
    }

    /**
     * Closes the latest share menu. Before the first share it does nothing.
     */
    public void shareManagerDismiss(){
        if(shareManager!=null){
            shareManager.close();
        }
    }
}
