package com.qualarel.didi.client.appmode.shop.holiday;

import android.app.Activity;

import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.carnival.bean.RegisterFormBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 活动报名的请求：报名表、提交报名、报名状态（"1" 待支付，"2" 已报名）、支付信息、报名成功的分享内容
 */
public class RegisterPresenter extends DataRequester {

    public RegisterPresenter(Activity activity) {
        super(activity);
    }

    public void getRegisterForm(String holidayId, ResultCallback<List<RegisterFormBean.FormItem>> callback) {
        post("activity/registerForm", params("aid", holidayId), null, true, new Parser() {
            public Object parse(Object data) {
                return RegisterFormBean.parse(object(data)).getFormList();
            }
        }, null, callback);
    }

    public void submitRegisterInfo(String holidayId, String nickname, String sex, String phone, String message,
                                   String carId, String carBrandId, String carModelId,
                                   List<RegisterFormBean.FormItem> form, ResultCallback callback) {
        Map params = params("aid", holidayId, "nickname", nickname, "sex", sex, "phone", phone,
                "message", message, "carid", carId, "brandid", carBrandId, "modelid", carModelId,
                "form", formValues(form));
        post("activity/register", params, null, true, MESSAGE, null, callback);
    }

    /** 表单各项的值：[{id, value}] */
    public static String formValues(List<RegisterFormBean.FormItem> form) {
        JSONArray values = new JSONArray();
        for (int i = 0; form != null && i < form.size(); i++) {
            try {
                values.put(new JSONObject().put("id", form.get(i).getId()).put("value", form.get(i).getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return values.toString();
    }

    public void getRegisterStatus(String holidayId, ResultCallback callback) {
        post("activity/registerStatus", params("aid", holidayId), null, true, new Parser() {
            public Object parse(Object data) {
                return String.valueOf(data);
            }
        }, null, callback);
    }

    /** [支付方式（同步 "0"/"1"），订单 token 或 id]，ShopPayActivity.start 的两个参数 */
    public void getPayInfo(String holidayId, ResultCallback<String[]> callback) {
        post("activity/payInfo", params("aid", holidayId), null, true, new Parser() {
            public Object parse(Object data) {
                JSONArray array = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
                String[] values = new String[array.length()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = array.optString(i);
                }
                return values;
            }
        }, null, callback);
    }

    public void getShareInfo(ResultCallback<ShareInfo> callback, Map params) {
        post("share/getShareInfo", params, null, true, new Parser() {
            public Object parse(Object data) {
                return ShareInfo.parse(object(data));
            }
        }, null, callback);
    }
}
