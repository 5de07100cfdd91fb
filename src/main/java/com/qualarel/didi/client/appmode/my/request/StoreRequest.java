package com.qualarel.didi.client.appmode.my.request;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.CommonHttpURL;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;

/**
 * Loads one page of the login user's favorites (收藏).
 */
public class StoreRequest extends HttpRequester {

    public StoreRequest(ResponseListener listener) {
        super(listener);
    }

    public void request(String page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        params.put("page", page);
        startPost(CommonHttpURL.server + "/api4/user/favorites", params, false, null);
    }
}
