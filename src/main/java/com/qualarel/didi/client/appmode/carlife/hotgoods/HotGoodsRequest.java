/*
 * Builds POST parameter maps for two goods endpoints and sends them through the inherited
 * requester, whose listener receives the responses. The hot product call adds each optional filter
 * only when it is set. Given a view, it defers the post by 100 ms and shows loading on that view.
 * The in-stock call always posts at once, with loading only when a view is given.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class HotGoodsRequest extends HttpRequester {

	public HotGoodsRequest(ResponseListener responseListener) {
		super(responseListener);
	}

	/**
	 * 
	 * @param sortView
	 *            传入view时在其上显示Loading
	 */
	public void requestHotProducts(String userId, String sLng, String sLat,
			String topCategoryId, String carModelId, String brandId,
			String order, String sort, int page, View sortView, String distance) {
		Map params = new HashMap();
		params.put("userid", userId);
		params.put("longitude", sLng);
		params.put("latitude", sLat);
		// Each optional filter is added only when it is non-null and non-empty; user id and
		// coordinates are always put, even when null.
		if (!(topCategoryId == null || "".equals(topCategoryId))) {
			params.put("typeid", topCategoryId);
		}
		if (!(distance == null || "".equals(distance))) {
			params.put("distance", distance);
		}
		if (!(carModelId == null || "".equals(carModelId))) {
			params.put("carmid", carModelId);
		}
		if (!(brandId == null || "".equals(brandId))) {
			params.put("brand_id", brandId);
		}
		if (!(order == null || "".equals(order))) {
			params.put("order", order);
		}
		if (!(sort == null || "".equals(sort))) {
			params.put("sort", sort);
		}
		// Page is sent as a string and only when above zero, so page 0 or a negative page leaves
		// it out.
		if (page > 0) {
			params.put("page", page + "");
		}
		// A view both adds the 100 ms delay and turns loading on; without a view the post runs
		// immediately with loading off.
		if (sortView != null) {
			sortView.postDelayed(
					new DelayedHotProductRequest(this, params, sortView), 100);
		} else {
			startPost("http://api.example/api4/goods/hotProductList", params, false,
					null);
		}
	}

	/**
	 * 
	 * @param rid
	 *            商家id
	 */
	public void requestNearInStock(String userId, String sLng, String sLat,
			String rid, View sortView) {
		Map params = new HashMap();
		params.put("userid", userId);
		params.put("longitude", sLng);
		params.put("latitude", sLat);
		params.put("rid", rid);
		if (sortView != null) {
			startPost("http://api.example/api4/goods/nearInStockProduct", params, true,
					sortView);
		} else {
			startPost("http://api.example/api4/goods/nearInStockProduct", params, false,
					null);
		}
	}

}
