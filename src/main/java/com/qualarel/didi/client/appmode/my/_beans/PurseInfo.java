package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import org.json.JSONObject;
import org.json.JSONArray;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import java.util.List;

public class PurseInfo {
    private String cardBalance;
    private String changeBalance;
    private String mtBalance;
    private List<PurseRecord> records;

    public String getCardBalance() {
        return cardBalance;
    }

    public String getChangeBalance() {
        return changeBalance;
    }

    public String getMtBalance() {
        return mtBalance;
    }

    public List<PurseRecord> getRecords() {
        return records;
    }


    public static PurseInfo parse(JSONObject object) {
        JsonWrapper wrapper = new JsonWrapper(object);
        PurseInfo info = new PurseInfo();
        info.mtBalance = wrapper.getString("mt");
        info.changeBalance = wrapper.getString("balance");
        info.cardBalance = wrapper.getString("card");
        info.records = new ArrayList<>();
        JSONArray array = wrapper.getArray("log");
        for (int i = 0; array != null && i < array.length(); i++) {
            info.records.add(PurseRecord.parse(new JsonWrapper(array.optJSONObject(i))));
        }
        return info;
    }
}
