package com.qualarel.didi.client.appmode.my.gift;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.GiftDetailBean;
import com.qualarel.didi.client.appmode.my._beans.GiftDetailBean2;
import com.qualarel.didi.client.appmode.my._beans.LogisticsResponse;
import com.qualarel.didi.client.appmode.my._beans.SendGiftInfo;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.common.request.DataCallback;

import java.util.Map;

/**
 * The gift calls: a gift's detail as sent and as received, its logistics, the gift order's
 * actions, and sending a gift.
 */
public class GiftApi extends DataRequester {

    public GiftApi() {
    }

    public GiftApi(Activity activity) {
        super(activity);
    }

    public void getGiftDetail(Map params, View loading, Activity activity, DataCallback<GiftDetailBean> callback) {
        this.activity = activity;
        post("gift/sendDetail", params, loading, new Parser() {
            public Object parse(Object data) {
                return GiftDetailBean.parse(object(data));
            }
        }, callback, null);
    }

    public void getGiftReceiveDetail(Map params, View loading, Activity activity, DataCallback<GiftDetailBean> callback) {
        this.activity = activity;
        post("gift/receiveList", params, loading, new Parser() {
            public Object parse(Object data) {
                return GiftDetailBean.parse(object(data));
            }
        }, callback, null);
    }

    public void getReceivedGiftDetail(DataCallback<GiftDetailBean2> callback, Map params, View loading) {
        post("gift/receiveDetail", params, loading, new Parser() {
            public Object parse(Object data) {
                return GiftDetailBean2.parse(object(data));
            }
        }, callback, null);
    }

    public void getLogistics(DataCallback<LogisticsResponse> callback, Map params, View loading) {
        post("gift/logistics", params, loading, new Parser() {
            public Object parse(Object data) {
                return LogisticsResponse.parse(object(data));
            }
        }, callback, null);
    }

    public void requestConfirmReceive(DataCallback<String> callback, Map params) {
        post("gift/confirmReceive", params, null, MESSAGE, callback, null);
    }

    public void requestRemindAddress(DataCallback<String> callback, Map params) {
        post("gift/remindAddress", params, null, MESSAGE, callback, null);
    }

    public void requestCancelOrder(DataCallback<String> callback, Map params) {
        post("gift/cancelOrder", params, null, MESSAGE, callback, null);
    }

    public void loadGiftInfo(Activity activity, View loading, Map params, DataCallback<SendGiftInfo> callback) {
        this.activity = activity;
        post("gift/sendInfo", params, loading, new Parser() {
            public Object parse(Object data) {
                return SendGiftInfo.parse(object(data));
            }
        }, callback, null);
    }

    public void submitGift(Activity activity, Map params, DataCallback callback) {
        this.activity = activity;
        post("gift/send", params, null, MESSAGE, callback, null);
    }
}
