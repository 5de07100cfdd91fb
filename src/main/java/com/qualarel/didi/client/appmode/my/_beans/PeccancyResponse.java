package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class PeccancyResponse {
    private List<PeccancyItem> peccancyList;
    private String points;
    private String price;
    private String unpaid;

    public List<PeccancyItem> getPeccancyList() {
        return peccancyList;
    }

    public String getPoints() {
        return points;
    }

    public String getPrice() {
        return price;
    }

    public String getUnpaid() {
        return unpaid;
    }

    public static class PeccancyItem {
        private String address;
        private String content;
        private String money;
        private String points;
        private String status;
        private String time;

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }

        public String getMoney() {
            return money;
        }

        public String getPoints() {
            return points;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }
    }
}
