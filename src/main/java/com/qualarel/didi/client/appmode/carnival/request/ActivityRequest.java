package com.qualarel.didi.client.appmode.carnival.request;

import android.app.Activity;

import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.common.request.DataCallback;

/**
 * 嘉年华活动的请求：添加场地（返回新场地的 id）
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
}
