package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;
import java.util.ArrayList;
import org.json.JSONArray;
import com.qualarel.didi.client.common.utils.JsonWrapper;
public class PurseLogBean {
    private String addTime;
    private String amount;
    private String id;
    private String moneyType;
    private String note;
    private String type;

    public String getAddTime() {
        return addTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public String getNote() {
        return note;
    }

    public String getType() {
        return type;
    }


    public static List parseList(JSONArray array) {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            try {
                JsonWrapper wrapper = new JsonWrapper(array.getJSONObject(i));
                PurseLogBean bean = new PurseLogBean();
                bean.id = wrapper.getString("id");
                bean.addTime = wrapper.getString("addtime");
                bean.amount = wrapper.getString("amount");
                bean.moneyType = wrapper.getString("moneytype");
                bean.note = wrapper.getString("note");
                bean.type = wrapper.getString("type");
                list.add(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
