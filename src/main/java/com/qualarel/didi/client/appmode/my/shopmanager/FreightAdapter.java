package com.qualarel.didi.client.appmode.my.shopmanager;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.FreightBean;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/** 运费模板的请求（FreightListActivity / FreightSetActivity）：店铺的运费模板列表（mid, page）。 */
public class FreightAdapter extends DataRequester {

    public FreightAdapter(Activity activity) {
        super(activity);
    }

    public void loadFreights(ResultCallback<List<FreightBean>> callback, Map params, View loading) {
        post("freight/list", params, loading, new Parser() {
            public Object parse(Object data) {
                return FreightBean.parseList(data instanceof JSONArray ? (JSONArray) data : null);
            }
        }, null, callback);
    }
}
