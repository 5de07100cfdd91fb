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
    }
}
