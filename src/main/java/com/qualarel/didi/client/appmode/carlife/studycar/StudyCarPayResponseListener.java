/*
 * Handles the order submit response in StudyCarInfoActivity's pay flow. When status is "1" it
 * reads the order "id" and "num" from "data" and, depending on the demand's extra id, opens a
 * local HTML page in a web activity. It also passes a javascript: call that hands the page the
 * common parameters, location, user id and order numbers. Extra id "0" leads to the order page and
 * "1" to the confirm-pay page; any other value, a null one, or a status other than "1" opens
 * nothing.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.content.Intent;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.web.webview.DianDiPayWeb;
import com.qualarel.didi.client.web.webview.ReturnAction;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单提交响应监听
 */
class StudyCarPayResponseListener implements ResponseListener {
    final StudyCarInfoActivity activity;
    
    StudyCarPayResponseListener(final StudyCarInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(final ResponseListener.Response response) {
        try {
            final JsonWrapper json = new JsonWrapper(
                    new JSONObject(response.getJson()));
            String status = json.getString("status");
            
            if ("1".equals(status)) {
                //成功
                final JsonWrapper data = new JsonWrapper(
                        json.getObject("data"));
                // Only the "0" branch uses id and num; the "1" branch sends demand.orderId
                // instead.
                final String id = data.getString("id");
                final String num = data.getString("num");
                
                if ("0".equals(activity.demand.getExtraId())) {
                    // Builds JSON text inside single quotes for the page's set function, passed as
                    // the "loadurl" extra. Values go in as bare tokens without quotes, so id 12
                    // and num 3 give ,"id":12,"num":3, and commonParams must already be valid JSON
                    // text to serve as the "host" value.
                    String url = "javascript:set('"
                            + "{\"host\":" + ApiConfig.commonParams
                            + ",\"ver\":\"1.6.1\""
                            + ",\"longitude\":" + ClientApplication.getLocation().getLongitude()
                            + ",\"latitude\":" + ClientApplication.getLocation().getLatitude()
                            + ",\"userid\":" + ClientApplication.getInstance().getUserInfo().userId
                            + ",\"id\":" + id
                            + ",\"num\":" + num
                            + "}"
                            + "')";
                    // 传给WEB端的参数到此结束
                    
                    Intent intent = new Intent();
                    intent.setClass(activity, ReturnAction.class);
                    intent.putExtra("title", "提交订单");
                    // The page is loaded from the app's private files directory under assets/pay
                    // rather than from the APK assets, so the file must exist in internal storage.
                    intent.putExtra("url", "file://"
                            + activity.getFilesDir().toString()
                            + File.separator
                            + "assets/pay/order.html");
                    
                    // 执行JavaScript代码
                    intent.putExtra("loadurl", url);
                    activity.startActivity(intent);
                } 
                
                // This is a separate if rather than an else, but "0" and "1" are distinct strings,
                // so at most one branch runs per response.
                if ("1".equals(activity.demand.getExtraId())) {
                    String url = "javascript:set('"
                            + "{\"host\":" + ApiConfig.commonParams
                            + ",\"ver\":\"1.6.1\""
                            + ",\"longitude\":"
                            + ClientApplication.getInstance().getLocation().getLongitude()
                            + ",\"latitude\":"
                            + ClientApplication.getInstance().getLocation().getLatitude()
                            + ",\"userid\":" + ClientApplication.getInstance().getUserInfo().userId
                            + ",\"orderid\":" + activity.demand.orderId
                            + "}" + "')";

                    Intent intent = new Intent();
                    intent.setClass(activity, DianDiPayWeb.class);
                    intent.putExtra("title", "确认支付"); // 标题
                    intent.putExtra("url", "file://"
                            + activity.getFilesDir().toString()
                            + File.separator
                            + "assets/pay/ConfirmPay.html");
                    intent.putExtra("loadurl", url);
                    // type 1 and currIsConfirmPay true are extras that only this confirm-pay
                    // branch passes to the pay web screen.
                    intent.putExtra("type", 1);
                    intent.putExtra("currIsConfirmPay", true);
                    activity.startActivity(intent);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and no screen opens.
            e.printStackTrace();
        }
    }
}
