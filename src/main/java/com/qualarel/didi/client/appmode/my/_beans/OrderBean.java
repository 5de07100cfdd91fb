package com.qualarel.didi.client.appmode.my._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One order of the shop's order list (shopmanager.OrderListFragment). */
public class OrderBean {
    private String id;
    private String orderNo;
    private String userName;
    private String status;
    private String payAmount;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getStatus() {
        return status;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public static List<OrderBean> parseList(JSONArray array) {
        List<OrderBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            OrderBean bean = new OrderBean();
            bean.id = json.optString("id");
            bean.orderNo = json.optString("order_no");
            bean.userName = json.optString("user_name");
            bean.status = json.optString("status");
            bean.payAmount = json.optString("pay_amount");
            list.add(bean);
        }
        return list;
    }
}
