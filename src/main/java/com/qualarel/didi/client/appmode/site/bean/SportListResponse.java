package com.qualarel.didi.client.appmode.site.bean;

import java.util.List;

/**
 * 竞技列表的应答：竞技页签（id、名称），也是竞技页的一行
 */
public class SportListResponse {
    private List<SportItem> list;

    public List<SportItem> getList() {
        return list;
    }

    public static SportListResponse parse(Object data) {
        SportListResponse response = new SportListResponse();
        response.list = SiteListResponse.SiteItem.parseList(data, SportItem.class);
        return response;
    }

    public static class SportItem extends SiteListResponse.SiteItem {
    }
}
