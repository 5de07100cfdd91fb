package com.qualarel.didi.client.appmode.my._beans;

import com.qualarel.didi.client.common.utils.JsonWrapper;

/**
 * One line of a wallet's record list ("log"), with the keys PurseNew reads for its records.
 */
public class PurseRecord {
    String id;
    String addTime;
    String amount;
    String note;
    String categoryName;
    String type;

    public String getId() {
        return id;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getNote() {
        return note;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getType() {
        return type;
    }

    public static PurseRecord parse(JsonWrapper wrapper) {
        PurseRecord record = new PurseRecord();
        record.id = wrapper.getString("id");
        record.addTime = wrapper.getString("addtime");
        record.amount = wrapper.getString("amount");
        record.note = wrapper.getString("note");
        record.categoryName = wrapper.getString("categoryname");
        record.type = wrapper.getString("type");
        return record;
    }
}
