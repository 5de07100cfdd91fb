/*
 * HTTP client for the demand endpoints, built on HttpRequester with one ResponseListener that
 * receives the replies. Each method fills a form map and calls startPost. Delete and end always
 * pass true for the boolean flag, loadDemandList passes false when it has no view, and the
 * remaining calls take the flag from the caller.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;

public class DemandRequest extends HttpRequester {

    public DemandRequest(ResponseListener listener) {
        super(listener);
    }

    /**
     * Builds the list query: userid is always sent, while did, status and lastid are added only
     * when non-null and non-empty, so status "" and lastId "42" send only userid, did if given,
     * and lastid.
     */
    public void loadDemandList(String userId, String did, String status, String lastId, View widget) {
        Map<String, String> data = new HashMap<>();
        data.put("userid", userId);
        if (did != null && !"".equals(did)) {
            data.put("did", did);
        }
        if (status != null && !"".equals(status)) {
            data.put("status", status);
        }
        if (lastId != null && !"".equals(lastId)) {
            data.put("lastid", lastId);
        }
        // Without a view it posts at once with false and no view; with a view the post is queued
        // on it through DemandListRunnable, which passes true and that view.
        if (widget == null) {
            startPost("http://www.carlife.example/api4/demand/demandlist", data, false, null);
        } else {
            widget.post(new DemandListRunnable(this, data, widget));
        }
    }

    /**
     * Both fields are sent as given, with no null or empty check.
     */
    public void deleteDemand(String userId, String deId) {
        Map<String, String> data = new HashMap<>();
        data.put("userid", userId);
        data.put("did", deId);
        startPost("http://www.carlife.example/api4/demand/delemand", data, true);
    }

    /**
     * userid and did are always sent; cid and remark are dropped when null or empty.
     */
    public void endDemand(String userId, String deId, String cid, String remark) {
        Map<String, String> data = new HashMap<>();
        data.put("userid", userId);
        data.put("did", deId);
        if (cid != null && !"".equals(cid)) {
            data.put("cid", cid);
        }
        if (remark != null && !"".equals(remark)) {
            data.put("remark", remark);
        }
        startPost("http://www.carlife.example/api4/demand/end", data, true);
    }

    /**
     * These calls forward a caller-built raw HashMap unchanged, each to its own endpoint, with the
     * caller's flag.
     */
    public void loadEstimate(HashMap data, boolean progress) {
        startPost("http://www.carlife.example/api4/demand/estimate", data, progress);
    }

    public void loadOpenCitys(HashMap data, boolean progress) {
        startPost("http://www.carlife.example/api4/demand/openCitys", data, progress);
    }

    public void loadStudentCarInfo(HashMap data, boolean progress) {
        startPost("http://www.carlife.example/api4/demand/studentCarInfo", data, progress);
    }

    public void loadBusinessInfo(HashMap data, boolean progress) {
        startPost("http://www.carlife.example/api4/demand/businessInfo", data, progress);
    }

    public void payDemand(HashMap data, boolean progress) {
        startPost("http://www.carlife.example/api4/demand/paydemand", data, progress);
    }
}
