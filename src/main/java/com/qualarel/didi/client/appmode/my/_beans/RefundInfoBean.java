package com.qualarel.didi.client.appmode.my._beans;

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
}
