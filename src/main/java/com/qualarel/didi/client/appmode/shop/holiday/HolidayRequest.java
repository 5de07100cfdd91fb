package com.qualarel.didi.client.appmode.shop.holiday;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.TicketBean;

/**
 * 活动报名的凭证请求
 */
public class HolidayRequest extends DataRequester {

    public HolidayRequest(Activity activity) {
        super(activity);
    }

    public void getTicket(String ticketId, View loading, ResultCallback<TicketBean> callback) {
        post("activity/ticket", params("id", ticketId), loading, new Parser() {
            public Object parse(Object data) {
                return TicketBean.parse(object(data));
            }
        }, null, callback);
    }
}
