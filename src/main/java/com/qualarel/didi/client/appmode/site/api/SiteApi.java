package com.qualarel.didi.client.appmode.site.api;

import android.app.Activity;

import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.site.bean.MatchListResponse;
import com.qualarel.didi.client.appmode.site.bean.SiteDetail;
import com.qualarel.didi.client.appmode.site.bean.SiteListResponse;
import com.qualarel.didi.client.appmode.site.bean.SportListResponse;

import java.util.List;
import java.util.Map;

/**
 * 场地的请求：场地、比赛、竞技三类页签，各页签下的列表（场地、比赛、竞技、场地视频、场地比赛），场地与竞技的详情
 */
public class SiteApi extends DataRequester {

    public SiteApi(Activity activity) {
        super(activity);
    }

    public void getSiteList(ResultCallback<SiteListResponse> callback, Map params) {
        post("site/siteList", params, null, false, new Parser() {
            public Object parse(Object data) {
                return SiteListResponse.parse(data);
            }
        }, null, callback);
    }

    public void getMatchList(ResultCallback<MatchListResponse> callback, Map params) {
        post("site/matchList", params, null, false, new Parser() {
            public Object parse(Object data) {
                return MatchListResponse.parse(data);
            }
        }, null, callback);
    }

    public void getSportList(ResultCallback<SportListResponse> callback, Map params) {
        post("site/sportList", params, null, false, new Parser() {
            public Object parse(Object data) {
                return SportListResponse.parse(data);
            }
        }, null, callback);
    }

    /** 一个页签下的列表（path 见各列表页），参数 id、page */
    public void getItems(String path, Map params, ResultCallback<List<SiteListResponse.SiteItem>> callback) {
        post(path, params, null, false, new Parser() {
            public Object parse(Object data) {
                return SiteListResponse.SiteItem.parseList(data, SiteListResponse.SiteItem.class);
            }
        }, null, callback);
    }

    /** 场地（site/siteDetail）或竞技（site/raceDetail）的详情，参数 id */
    public void getDetail(String path, String id, ResultCallback<SiteDetail> callback) {
        post(path, params("id", id), null, false, new Parser() {
            public Object parse(Object data) {
                return SiteDetail.parse(object(data));
            }
        }, null, callback);
    }
}
