package com.qualarel.didi.client.appmode.my._beans;

public class GoodsItem {
    private String id;
    private boolean selected;

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
