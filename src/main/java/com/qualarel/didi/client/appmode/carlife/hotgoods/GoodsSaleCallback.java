/*
 * Handles the goods sale response for the nearby screen. On an OK status it stores the data
 * object's GOODS_SALE string in minReviewCount. Other statuses leave the field unchanged, and JSON
 * errors are printed and also leave it unchanged.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class GoodsSaleCallback implements ResponseListener {

	final NearbyBusiness nearbyBusiness;

	GoodsSaleCallback(NearbyBusiness business) {
		this.nearbyBusiness = business;
	}

	@Override
	public void onResponse(Response response) {

		try {
            // The body is parsed before the status is checked, so a body that cannot be parsed is
            // caught below even for non-OK statuses.
            JsonWrapper res = new JsonWrapper(new JSONObject(response.getJson()));
            response.getInfo();

            switch (response.getStatus()) {
                case OK:
                    JSONObject data = res.getObject("data");
                    try {
                        nearbyBusiness.minReviewCount = data.getString("GOODS_SALE");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
