/*
 * HttpRequester subclass that posts a banner list query to a fixed endpoint, with position id and
 * type as form parameters. The ResponseListener given at construction receives the reply.
 */
package com.qualarel.didi.client.appmode.index.advertisement;

import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class BannerRequest extends HttpRequester{

    public BannerRequest(ResponseListener callback){super(callback);}

    public void requestBannerList(String positionid, String type){
        Map<String, String> params = new HashMap<>();
        // AdvertisementManager passes "2" for both values.
        params.put("positionid", positionid);
        params.put("type", type);
        startPost("http://www.app.example/api4/public/banner", params,true);
    }

}
