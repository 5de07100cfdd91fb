/*
 * Parses the nearby in-stock products response and drives the nearby screen from it. On OK it
 * stores the count, builds one business item per product, appends each item to the screen's list
 * and refreshes the screen. On timeout or disconnect it posts a network error toast to the UI
 * thread. On reconnect it hides loading and repeats the in-stock request with the current user,
 * location and business id.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NearbyHotProductCallback implements ResponseListener {

	final NearbyBusiness nearbyBusiness;

	NearbyHotProductCallback(NearbyBusiness business) {
		this.nearbyBusiness = business;
	}

	@Override
	public void onResponse(Response response) {
        try {
            JsonWrapper res = new JsonWrapper(new JSONObject(response.getJson()));
            // A JSON parse failure here ends the call in the catch below, whatever the status.
            JsonWrapper data = new JsonWrapper(res.getObject("data"));
            switch (response.getStatus()) {
                case OK:
                    // The count string is kept in sortKey, and the update task shows it as the
                    // business total.
                    nearbyBusiness.sortKey = data.getString("count");
                    JSONArray businessArray = data.getArray("products");
                    // Items are only appended here and never cleared, so a repeated response adds
                    // to what the list already holds.
                    for (int i = 0; i < businessArray.length(); i++) {
                        NearbyBusiness.BusinessItem item = nearbyBusiness.new BusinessItem();
                        JsonWrapper businessItem = new JsonWrapper(businessArray.getJSONObject(i));

                        // Response keys map to setters with different names: mid goes into tags,
                        // mobile into category, sale into review count, favorable into score and
                        // sell_price into price.
                        item.setId(businessItem.getString("id"));
                        item.setTags(businessItem.getString("mid"));
                        item.setLocation(businessItem.getString("address"));
                        item.setCategory(businessItem.getString("mobile"));
                        item.setImageUrl(businessItem.getString("photo"));
                        item.setReviewCount(businessItem.getString("sale"));
                        item.setAuthFlag(businessItem.getString("auth"));
                        item.setScore(businessItem.getString("favorable"));
                        item.setDistance(businessItem.getString("distance"));
                        item.setPrice(businessItem.getString("sell_price"));

                        // Address, name, logo, phone and status come from the nested consult
                        // object, not from the product itself.
                        JsonWrapper merchant = new JsonWrapper(businessItem.getObject("consult"));
                        item.setAddress(merchant.getString("details"));
                        item.setName(merchant.getString("businessname"));
                        Logger.logDebug("nearby", "ad_img:"+merchant.getString("ad_img"));
                        item.setLogo(merchant.getString("ad_img"));
                        item.setPhone(merchant.getString("name"));
                        item.setStatus(merchant.getString("combo_type"));

                        nearbyBusiness.businesses.add(item);
                    }

                    // The screen is refreshed once, after every product has been added.
                    nearbyBusiness.refreshUi();

                    break;
                case TIMEOUT:
                    // runOnUiThread makes the toast run on the main thread, whatever thread calls
                    // this listener.
                    nearbyBusiness.runOnUiThread(new TimeoutToastTask(
                            this));
                    break;
                case DISCONNECT:
                    nearbyBusiness.runOnUiThread(new DisconnectToastTask(
                            this));
                    break;
                case RECONNECT:
                    // The request is sent again with fresh login and location values; showAtView
                    // decides whether loading is shown again.
                    nearbyBusiness.dataLoader.hideLoading();
                    nearbyBusiness.dataLoader.requestNearInStock(
                            ClientApplication.getInstance().getLoginInfo().getUserId(),
                            String.valueOf(ClientApplication.getLocationInfo().getLongitude()),
                            String.valueOf(ClientApplication.getLocationInfo().latitude),
                            nearbyBusiness.businessId,
                            nearbyBusiness.showAtView);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
