package com.qualarel.didi.client.appmode.my._beans;

/**
 * A wallet "log" row as PurseNew fills it field by field: a PurseRecord with its rid and user id.
 */
public class BalanceRecord extends PurseRecord {
    private String rid;
    private String userId;

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
