package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.List;

public class ProbateDetail {
    private String cardImage;
    private String cardNumber;
    private String describe;
    private String introduce;
    private String name;
    private String operatorName;
    private String operatorPhone;
    private List<ProbateInfoResponse.ProbateOption> options;
    private String sex;
    private String status;
    private String teamId;
    private String time;
    private String type;
    private String typeName;
    private String userName;

    public String getCardImage() {
        return cardImage;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getDescribe() {
        return describe;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getName() {
        return name;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorPhone() {
        return operatorPhone;
    }

    public List<ProbateInfoResponse.ProbateOption> getOptions() {
        return options;
    }

    public String getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserName() {
        return userName;
    }

    public static ProbateDetail parse(JSONObject json) {
        ProbateDetail bean = new ProbateDetail();
        if (json == null) {
            return bean;
        }
        bean.cardImage = json.optString("card_image");
        bean.cardNumber = json.optString("card_number");
        bean.describe = json.optString("describe");
        bean.introduce = json.optString("introduce");
        bean.name = json.optString("name");
        bean.operatorName = json.optString("operator_name");
        bean.operatorPhone = json.optString("operator_phone");
        bean.sex = json.optString("sex");
        bean.status = json.optString("status");
        bean.teamId = json.optString("team_id");
        bean.time = json.optString("time");
        bean.type = json.optString("type");
        bean.typeName = json.optString("type_name");
        bean.userName = json.optString("user_name");
        bean.options = ProbateInfoResponse.ProbateOption.parseList(json.optJSONArray("options"));
        return bean;
    }

    public static List<ProbateDetail> parseList(JSONArray array) {
        List<ProbateDetail> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
