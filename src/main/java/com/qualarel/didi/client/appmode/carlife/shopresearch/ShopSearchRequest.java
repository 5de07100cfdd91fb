/*
 * Builds GET parameter maps for the two merchant search endpoints and hands them to the inherited
 * startGet, whose response goes to the listener given at construction.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.view.View;

import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The class to send requests to server for merchant search.
 */
public class ShopSearchRequest extends HttpRequester {


	public ShopSearchRequest(ResponseListener responseListener) {
		super(responseListener);
	}

	public void searchShops(String keyword, String userId, String longitude, String latitude, View caller) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("keyword", keyword);

		// userid is omitted when null or empty, so an anonymous search sends only the keyword and
		// coordinates.
		if (userId != null && !"".equals(userId)) {
			params.put("userid", userId);
		}
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		
		// A non-null caller view selects the startGet overload that receives it together with the
		// true flag.
		if(caller != null)
			startGet("http://www.shop-service.example/api4/public/searchMerchantList", params, true,caller);
		else
			startGet("http://www.shop-service.example/api4/public/searchMerchantList", params, false, null);
	}

	public void searchKeyword(String keyword) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		this.startGet("http://www.shop-service.example/api4/public/searchMerchant", params, false);
	}
	
}
