package com.qualarel.didi.client.appmode.site.bean;

import java.util.List;

/**
 * 比赛列表的应答：比赛页签（id、名称），也是比赛页的一行
 */
public class MatchListResponse {
    private List<MatchItem> list;

    public List<MatchItem> getList() {
        return list;
    }

    public static MatchListResponse parse(Object data) {
        MatchListResponse response = new MatchListResponse();
        response.list = SiteListResponse.SiteItem.parseList(data, MatchItem.class);
        return response;
    }

    public static class MatchItem extends SiteListResponse.SiteItem {
    }
}
