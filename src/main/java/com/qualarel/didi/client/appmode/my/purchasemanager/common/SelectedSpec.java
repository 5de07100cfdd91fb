package com.qualarel.didi.client.appmode.my.purchasemanager.common;

/**
 * 一个小规格（货品）及选中的数量
 */
public class SelectedSpec {
    private String specId;
    private String count = "0";

    public SelectedSpec(String specId) {
        this.specId = specId;
    }

    public String getSpecId() {
        return specId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return specId + ":" + count;
    }
}
