package com.qualarel.didi.client.appmode.my._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RefundInfoBean {
    private String content;
    private List images;
    private String maxRefund;
    private String refundMoney;
    private String returnId;
    private String status;
    private List<RefundType> types;

    public String getContent() {
        return content;
    }

    public List getImages() {
        return images;
    }

    public String getMaxRefund() {
        return maxRefund;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public String getReturnId() {
        return returnId;
    }

    public String getStatus() {
        return status;
    }

    public List<RefundType> getTypes() {
        return types;
    }

    public static class RefundType {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static RefundInfoBean parse(JSONObject json) {
        RefundInfoBean bean = new RefundInfoBean();
        if (json == null) {
            json = new JSONObject();
        }
        bean.content = json.optString("content");
        bean.images = new ArrayList();
        JSONArray images = json.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            bean.images.add(images.optString(i));
        }
        bean.maxRefund = json.optString("max_refund");
        bean.refundMoney = json.optString("refund_money");
        bean.returnId = json.optString("return_id");
        bean.status = json.optString("status");
        bean.types = new ArrayList<>();
        JSONArray types = json.optJSONArray("types");
        for (int i = 0; types != null && i < types.length(); i++) {
            JSONObject type = types.optJSONObject(i);
            if (type == null) {
                continue;
            }
            RefundType item = new RefundType();
            item.id = type.optString("id");
            item.name = type.optString("name");
            bean.types.add(item);
        }
        return bean;
    }
}
