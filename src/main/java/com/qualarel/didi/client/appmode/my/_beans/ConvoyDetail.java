package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
public class ConvoyDetail {
    private String address;
    private String combatPower;
    private String comment;
    private String linkUrl;
    private String logo;
    private String message;
    private String name;
    private String rank;
    private String slogan;
    private String userId;
    private String contact;
    private String isJoin;
    private String leaderId;
    private String leaderNickname;
    private String teamNum;
    private List<RankItem> members;

    public String getContact() {
        return contact;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public String getLeaderId() {
        return leaderId;
    }

    public String getLeaderNickname() {
        return leaderNickname;
    }

    public String getTeamNum() {
        return teamNum;
    }

    public List<RankItem> getMembers() {
        return members;
    }

    public String getAddress() {
        return address;
    }

    public String getCombatPower() {
        return combatPower;
    }

    public String getComment() {
        return comment;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLogo() {
        return logo;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getUserId() {
        return userId;
    }

    public static ConvoyDetail parse(JSONObject json) {
        ConvoyDetail bean = new ConvoyDetail();
        if (json == null) {
            return bean;
        }
        bean.address = json.optString("address");
        bean.combatPower = json.optString("combat_power");
        bean.comment = json.optString("comment");
        bean.linkUrl = json.optString("link_url");
        bean.logo = json.optString("logo");
        bean.message = json.optString("message");
        bean.name = json.optString("name");
        bean.rank = json.optString("rank");
        bean.slogan = json.optString("slogan");
        bean.userId = json.optString("user_id");
        bean.contact = json.optString("contact");
        bean.isJoin = json.optString("is_join");
        bean.leaderId = json.optString("leader_id");
        bean.leaderNickname = json.optString("leader_nickname");
        bean.teamNum = json.optString("team_num");
        bean.members = RankItem.parseList(json.optJSONArray("members"));
        return bean;
    }

    public static List<ConvoyDetail> parseList(JSONArray array) {
        List<ConvoyDetail> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
