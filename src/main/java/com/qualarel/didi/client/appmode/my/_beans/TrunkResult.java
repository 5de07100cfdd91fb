package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class TrunkResult {
    private String status;
    private List<TrunkItem> trunkList;

    public String getStatus() {
        return status;
    }

    public List<TrunkItem> getTrunkList() {
        return trunkList;
    }

    public static class TrunkItem {
        private String id;
        private String link;
        private String name;
        private String selected;
        private String shopStatus;
        private String type;

        public String getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public String getSelected() {
            return selected;
        }

        public String getShopStatus() {
            return shopStatus;
        }

        public String getType() {
            return type;
        }
    }
}
