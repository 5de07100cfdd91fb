package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class GarageIntroResponse {
    private List introduceList;
    private List items;
    private IntroduceShare shareInfo;

    public List getIntroduceList() {
        return introduceList;
    }

    public List getItems() {
        return items;
    }

    public IntroduceShare getShareInfo() {
        return shareInfo;
    }

    public static class IntroduceContent {
    }

    public static class IntroduceShare {
    }
}
