package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class TrunkInfo {
    private String headImage;
    private String introduce;
    private List<TrunkMember> members;
    private String name;
    private String rank;
    private String sex;

    public String getHeadImage() {
        return headImage;
    }

    public String getIntroduce() {
        return introduce;
    }

    public List<TrunkMember> getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public String getSex() {
        return sex;
    }

    public static class TrunkMember {
    }
}
