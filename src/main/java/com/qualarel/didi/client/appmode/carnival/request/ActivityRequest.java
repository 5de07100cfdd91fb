package com.qualarel.didi.client.appmode.carnival.request;

import android.app.Activity;

import com.qualarel.didi.client.appmode.carnival.bean.ActivityDetailBean;
import com.qualarel.didi.client.appmode.carnival.bean.SiteItem;
import com.qualarel.didi.client.appmode.site.bean.SiteListResponse;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.views.tagview.TagItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 嘉年华活动的请求：添加场地（返回新场地的 id）、读回已保存的活动、发布/修改活动、活动特色标签（列表、添加）、场地列表、竞技类型（列表、添加）
 */
public class ActivityRequest extends DataRequester {

    public ActivityRequest(Activity activity) {
        super(activity);
    }

    public void addSite(String siteName, String provinceId, String cityId, String districtId,
                        String address, DataCallback callback) {
        post("activity/addSite", params("sitename", siteName, "provinceid", provinceId,
                "cityid", cityId, "districtid", districtId, "address", address), null, true,
                new Parser() {
                    public Object parse(Object data) {
                        return data == null ? "" : data.toString();
                    }
                }, callback, null);
    }

    public void getActivityDetail(String id, String action, DataCallback<ActivityDetailBean> callback) {
        post("activity/activityinfo", params("id", id, "action", action), null, true, new Parser() {
            public Object parse(Object data) {
                return ActivityDetailBean.parse(object(data));
            }
        }, callback, null);
    }

    public void releaseActivity(String id, String action, String title, String cover, String provinceId,
                                String cityId, String districtId, String address, String minPrice,
                                String maxPrice, String signupStart, String signupEnd, String startTime,
                                String endTime, String limitNum, String hostPhone, String maxTicketPrice,
                                String description, String chargeType, String originalPrice, String sportId,
                                String merchantId, String featureIds, String ticket, DataCallback<String> callback) {
        post("activity/release", params("id", id, "action", action, "title", title, "cover", cover,
                "provinceid", provinceId, "cityid", cityId, "districtid", districtId, "address", address,
                "min_price", minPrice, "max_price", maxPrice, "signup_start", signupStart,
                "signup_end", signupEnd, "start_time", startTime, "end_time", endTime, "limit_num", limitNum,
                "host_phone", hostPhone, "max_ticket_price", maxTicketPrice, "description", description,
                "charge_type", chargeType, "original_price", originalPrice, "sport_id", sportId,
                "merchant_id", merchantId, "feature_ids", featureIds, "ticket", ticket), null, true,
                MESSAGE, callback, null);
    }

    public void getFeatureTags(DataCallback<List<TagItem>> callback) {
        post("activity/featureTags", params(), null, false, new Parser() {
            public Object parse(Object data) {
                List<TagItem> tags = new ArrayList<>();
                JSONArray array = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    tags.add(tag(array.optJSONObject(i)));
                }
                return tags;
            }
        }, callback, null);
    }

    public void addFeatureTag(String title, DataCallback<TagItem> callback) {
        post("activity/addFeatureTag", params("title", title), null, true, new Parser() {
            public Object parse(Object data) {
                return tag(object(data));
            }
        }, callback, null);
    }

    private static TagItem tag(JSONObject json) {
        TagItem item = new TagItem();
        if (json != null) {
            item.setId(json.optInt("id"));
            item.setTitle(json.optString("title"));
        }
        return item;
    }

    public void getSiteList(String page, DataCallback<List<SiteItem>> callback) {
        post("activity/siteList", params("page", page), null, false, new Parser() {
            public Object parse(Object data) {
                return SiteItem.parseList(data);
            }
        }, callback, null);
    }

    public void getSportList(String page, DataCallback<List<SiteListResponse.SportItem>> callback) {
        post("activity/sportList", params("page", page), null, false, new Parser() {
            public Object parse(Object data) {
                return SiteListResponse.SportItem.parseList(data);
            }
        }, callback, null);
    }

    /** 新增竞技类型：data 为 ["名称*id"] */
    public void addSport(String name, DataCallback<List<String>> callback) {
        post("activity/addSport", params("name", name), null, true, new Parser() {
            public Object parse(Object data) {
                List<String> list = new ArrayList<>();
                JSONArray array = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optString(i));
                }
                return list;
            }
        }, callback, null);
    }
}
